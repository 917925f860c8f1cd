/*
 * Builds a MigLayout grid in which each addComponent call puts a label and its component on one
 * row and records both under the row key, so setVisible toggles them together. With hideMode 3, a
 * hidden row takes no space. createCenterPanel lets the subclass add its rows first and then
 * appends the language row after them. Each validate method returns null when the input passes, or
 * a ValidationInfo tied to the given component so the dialog marks that field.
 */
package com.intellij.jpa.jpb.model.ui.dialog;

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.ui.SourceLanguageRadioButtonPanel;
import com.intellij.jpa.jpb.model.ui.StudioMigPanel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.components.JBLabel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that creates an element in a directory: a grid of labeled rows, each kept under a key by which it is shown or
 * hidden, and a row that chooses the source language where the project asks for one. Subclasses fill the grid in
 * {@link #setupComponents()}, which runs when the dialog is built.
 */
public abstract class StudioElementCreationGridDialog<Result> extends DialogWrapper {
    private static final String LANGUAGE_ROW = "LANGUAGE";

    protected final Project project;
    protected final PsiDirectory directory;
    private final JPanel mainPanel = new StudioMigPanel(new LC().fillX().hideMode(3));
    /**
     * Maps a row key to its label and component. A second addComponent with the same key replaces
     * the entry, which leaves the earlier row in the panel but out of reach of setVisible.
     */
    private final Map<String, List<JComponent>> rows = new HashMap<>();
    private final SourceLanguageRadioButtonPanel languagePanel;

    protected StudioElementCreationGridDialog(@NotNull Project project, @NotNull PsiDirectory directory,
                                              @NlsContexts.DialogTitle @NotNull String title) {
        super(project);
        this.project = project;
        this.directory = directory;
        this.languagePanel = new SourceLanguageRadioButtonPanel(project);
        setTitle(title);
    }

    public abstract void setupComponents();

    @Override
    protected @NotNull JComponent createCenterPanel() {
        // Subclass rows are added first. setupComponents runs only here, when DialogWrapper asks
        // for the content, not in the constructor.
        setupComponents();
        if (languagePanel.shouldBeAdded()) {
            addComponent(JpaModelBundle.messageWithColon("source.language"), languagePanel, LANGUAGE_ROW);
        }
        return mainPanel;
    }

    public @NotNull JPanel getMainPanel() {
        return mainPanel;
    }

    /** Adds a row of the label and the component. */
    public void addComponent(@NotNull String label, @NotNull JComponent component, @NotNull String rowKey) {
        JBLabel labelComponent = new JBLabel(label);
        labelComponent.setLabelFor(component);
        mainPanel.add(labelComponent, new CC());
        // growX and pushX let the component take the remaining width, and wrap ends the row so the
        // next label starts a new one.
        mainPanel.add(component, new CC().growX().pushX().wrap());
        rows.put(rowKey, List.of(labelComponent, component));
    }

    public void setVisible(@NotNull String rowKey, boolean visible) {
        // An unknown key does nothing, because the empty default list has no components to toggle.
        rows.getOrDefault(rowKey, List.of()).forEach(component -> component.setVisible(visible));
    }

    public @NotNull SourceLanguageRadioButtonPanel getLanguageRadioButtonPanel() {
        return languagePanel;
    }

    protected @Nullable ValidationInfo validateClassName(@NotNull String className, @NotNull JComponent component) {
        // A blank name gets the required-field message. Anything else must be a Java identifier,
        // so "Order Item", with its space, is refused.
        if (className.isBlank()) {
            return new ValidationInfo(JpaModelBundle.message("field.required", JpaModelBundle.message("class.name")), component);
        }
        return PsiNameHelper.getInstance(project).isIdentifier(className)
               ? null : new ValidationInfo(JpaModelBundle.message("class.name.invalid", className), component);
    }

    /** The default package (an empty name) is allowed. */
    protected @Nullable ValidationInfo validatePackage(@NotNull String packageName, @NotNull JComponent component) {
        PsiNameHelper nameHelper = PsiNameHelper.getInstance(project);
        // Limit -1 keeps trailing empty parts, so "app.model." splits into "app", "model" and "".
        // The empty part is not an identifier, so the name is refused, and "a..b" fails the same
        // way.
        return packageName.isEmpty() || Arrays.stream(packageName.split("\\.", -1)).allMatch(nameHelper::isIdentifier)
               ? null : new ValidationInfo(JpaModelBundle.message("package.name.invalid", packageName), component);
    }

    /** Refuses, with the message, a class of that name the project has already. */
    protected @Nullable ValidationInfo validateElementUniqueness(@NotNull String packageName, @NotNull String className,
                                                                 @NotNull String message, @NotNull JComponent component) {
        // With package "app.model" and class "Order", the name looked up is "app.model.Order".
        // Only project sources count, not libraries.
        String qualifiedName = packageName.isEmpty() ? className : packageName + "." + className;
        return JavaPsiFacade.getInstance(project).findClass(qualifiedName, GlobalSearchScope.projectScope(project)) == null
               ? null : new ValidationInfo(message, component);
    }
}
