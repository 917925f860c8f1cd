/*
 * Base dialog for creating a class in a chosen package and source root. The constructor fixes the
 * candidate source roots. setupComponents() then filters them, builds the package and root fields,
 * lets the subclass fill the top panel, and adds the root and package rows. Validation checks the
 * class name, the package, the language choice and uniqueness, in that order, and reports only the
 * first failure. After validation, getSelectedDirectory() turns the chosen root and package into a
 * PSI directory, creating it if needed.
 */
package com.intellij.jpa.jpb.model.ui.dialog;

import com.intellij.ide.util.DirectoryChooser;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.core.util.DirectoryUtil;
import com.intellij.jpa.jpb.model.ui.component.SPackageNameReferenceEditorCombo;
import com.intellij.jpa.jpb.model.ui.component.SourceRootField;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.JavaProjectRootsUtil;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.ui.components.JBTextField;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JSeparator;

import net.miginfocom.layout.CC;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ClassAndPackageCreationDialog<Result> extends StudioElementCreationGridDialog<Result> {

    protected final PsiManager psiManager;

    /**
     * Candidate roots: replaced by the filtered list in setupComponents(), so its size afterwards
     * decides whether the root row shows.
     */
    protected List<VirtualFile> suitableDestinationSourceRoots;

    protected SPackageNameReferenceEditorCombo targetPackageField;

    protected ComboBox<DirectoryChooser.ItemWrapper> sourceRootField;

    protected final JBTextField classNameField = new JBTextField();

    /**
     * Subclasses clear this before setupComponents() runs to drop the separator between the top
     * panel and the root and package rows.
     */
    protected boolean isAddSeparator = true;

    public ClassAndPackageCreationDialog(@NotNull Project project,
                                         @NotNull PsiDirectory directory,
                                         @NlsContexts.DialogTitle @NotNull String title) {
        this(project, directory, title, null);
    }

    public ClassAndPackageCreationDialog(@NotNull Project project,
                                         @NotNull PsiDirectory directory,
                                         @NlsContexts.DialogTitle @NotNull String title,
                                         @Nullable List<VirtualFile> sourceRoots) {
        super(project, directory, title);
        this.psiManager = PsiManager.getInstance(project);
        // A null argument means "use every destination root the project offers"; an explicit list,
        // even an empty one, is kept as given.
        this.suitableDestinationSourceRoots = sourceRoots != null ? sourceRoots : JavaProjectRootsUtil.getSuitableDestinationSourceRoots(project);
    }

    @Override
    public void setupComponents() {
        final String pkgName = findPackageName();
        // pkgName can be null when the directory maps to no package.
        targetPackageField = new SPackageNameReferenceEditorCombo(pkgName, project, getPackageRecentKey(), getPackageChooserDialogCaption());

        // The predicate comes from checkModuleForSourceRoot(), so an override can narrow which
        // modules' roots are offered before the combo is built.
        suitableDestinationSourceRoots = SourceRootField.filterSourceRoots(suitableDestinationSourceRoots, project, checkModuleForSourceRoot());
        sourceRootField = new SourceRootField(project, suitableDestinationSourceRoots, directory);

        setupTopPanel();

        if (isAddSeparator) {
            getMainPanel().add(new JSeparator(), new CC().width("100%").spanX().growX().pushX().wrap());
        }
        addSourceRootAndPackage();
        // The root row is hidden only when exactly one root remains; with zero or several it stays
        // visible.
        boolean isMultipleSourceRoots = suitableDestinationSourceRoots.size() != 1;
        setVisible("DESTINATION_FOLDER", isMultipleSourceRoots);
    }

    protected void addSourceRootAndPackage() {
        addComponent(JpaModelBundle.messageWithColon("source.root"), sourceRootField, "DESTINATION_FOLDER");

        addComponent(JpaModelBundle.messageWithColon("EntityPropertiesPanel.packageName"), targetPackageField, "TARGET_PACKAGE");
    }

    protected String findPackageName() {
        PsiPackage packageByDir = JavaDirectoryService.getInstance().getPackage(directory);
        // Null rather than an empty string, so a directory outside any package leaves the package
        // field without a starting value.
        return packageByDir == null ? null : packageByDir.getQualifiedName();
    }

    protected abstract void setupTopPanel();

    protected abstract String getPackageRecentKey();

    @NotNull
    public PsiDirectory getSelectedDirectory() {
        Object selectedItem = sourceRootField.getSelectedItem();
        // Also covers a null selection, for example when no root is available.
        if (!(selectedItem instanceof DirectoryChooser.ItemWrapper)) {
            throw new IllegalStateException("Selected item incorrect type");
        }
        PsiDirectory directory = ((DirectoryChooser.ItemWrapper) selectedItem).getDirectory();
        return DirectoryUtil.findOrCreatePackageDirectory(directory, getPackageName());
    }

    @NotNull
    @Override
    protected List<ValidationInfo> doValidateAll() {
        // Checks stop at the first failure. A bad class name hides any package or uniqueness error
        // until it is fixed.
        ValidationInfo classNameErr = validateClassName(classNameField.getText(), classNameField);
        if (classNameErr != null) {
            return Collections.singletonList(classNameErr);
        }

        ValidationInfo packageNameErr = validatePackage(getPackageName(), targetPackageField.getChildComponent());
        if (packageNameErr != null) {
            return Collections.singletonList(packageNameErr);
        }

        // The language choice only matters when its panel is both shown and meant to be added.
        if (getLanguageRadioButtonPanel().isVisible() && getLanguageRadioButtonPanel().shouldBeAdded() && getLanguageRadioButtonPanel().getSelectedItem() == null) {
            return Collections.singletonList(new ValidationInfo(JpaModelBundle.message("Validation.language.null"), getLanguageRadioButtonPanel()));
        }

        // The uniqueness check runs last because it depends on a valid class name and package. A
        // null result is dropped, giving an empty list when all checks pass.
        return StreamEx.of(
                validateElementUniqueness(getPackageName(), classNameField.getText(), getClassNameErrorMessage(), classNameField))
                .nonNull().toImmutableList();
    }

    public String getClassName() {
        return classNameField.getText();
    }

    public void setClassName(String className) {
        classNameField.setText(className);
    }

    public void setClassNameEnabled(Boolean enabled) {
        classNameField.setEnabled(enabled);
    }

    @NlsContexts.DialogMessage
    protected abstract String getClassNameErrorMessage();


    @NotNull
    public String getPackageName() {
        // Trimmed so that stray spaces do not reach validation or directory lookup: "  com.acme  "
        // becomes "com.acme".
        return targetPackageField.getText().trim();
    }

    public void setPackageValue(@NlsSafe @NotNull String pack) {
        targetPackageField.getChildComponent().setItem(pack);
    }

    @NlsContexts.DialogTitle
    public String getPackageChooserDialogCaption() {
        return JpaModelBundle.message("EntityPropertiesPanel.packageSelector.title");
    }

    protected Predicate<com.intellij.openapi.module.Module> checkModuleForSourceRoot() {
        // Returns no predicate by default; subclasses override it to supply a module filter for
        // the source roots.
        return null;
    }
}
