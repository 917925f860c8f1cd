/*
 * Works on one persistence-unit of persistence.xml. Three create actions make an entity, a mapped
 * superclass or an embeddable, and ensureClassIncluded lists a class in the unit. Each action asks
 * for a class name in preInvoke. invokeAction then creates the class in getTargetDirectory,
 * annotates it, shortens its references and lists it in the unit. The directory is computed again
 * in each step rather than stored.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.xml.persistence.PersistenceUnit;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.xml.XmlTag;
import icons.JavaUltimateIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaSourceRootType;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.EMBEDDABLE_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.MAPPED_SUPERCLASS_ANNO;

/**
 * Creates the mapped classes of a unit of persistence.xml: in the package of its first mapped class, else in the
 * module's first source root; each new class is listed in the unit.
 */
public final class JpaUnitManipulator implements PersistenceUnitManipulator {
  /** The sub tags of a unit that come after its classes, in the order of the persistence.xml schema. */
  private static final List<String> TAGS_AFTER_CLASSES = List.of("exclude-unlisted-classes", "shared-cache-mode", "validation-mode", "properties");
  private final PersistenceUnit myUnit;

  public JpaUnitManipulator(@NotNull PersistenceUnit unit) {
    myUnit = unit;
  }

  @Override
  public @NotNull PersistencePackage getManipulatedElement() {
    return myUnit;
  }

  @Override
  public @NotNull List<PersistenceAction> getCreateActions() {
    List<PersistenceAction> actions = new ArrayList<>();
    // The three actions differ only in text, icon and the annotation put on the new class.
    actions.add(new CreateClassAction(JpaMessages.message("action.new.entity"), JavaUltimateIcons.Javaee.PersistenceEntity, ENTITY_ANNO));
    actions.add(new CreateClassAction(JpaMessages.message("action.new.mapped.superclass"), JavaUltimateIcons.Javaee.PersistenceMappedSuperclass,
                                      MAPPED_SUPERCLASS_ANNO));
    actions.add(new CreateClassAction(JpaMessages.message("action.new.embeddable"), JavaUltimateIcons.Javaee.PersistenceEmbeddable, EMBEDDABLE_ANNO));
    return actions;
  }

  @Override
  public void ensureClassIncluded(@NotNull PsiClass psiClass) {
    String name = psiClass.getQualifiedName();
    // Classes with no qualified name, and classes already listed, are left alone, so repeated
    // calls add a single tag.
    if (name == null || myUnit.getClassNames().contains(name)) return;
    // Requires the unit's identifying element to be its XmlTag.
    XmlTag unitTag = (XmlTag)myUnit.getIdentifyingPsiElement();
    // The qualified name becomes the text of a class tag in the unit's namespace.
    XmlTag classTag = unitTag.createChildTag("class", unitTag.getNamespace(), name, false);
    for (XmlTag subTag : unitTag.getSubTags()) {
      // Inserts before the first tag the schema places after classes; for example, with
      // jta-data-source, class A, properties, the new class lands between A and properties.
      if (TAGS_AFTER_CLASSES.contains(subTag.getLocalName())) {
        unitTag.addBefore(classTag, subTag);
        return;
      }
    }
    // When none of those tags is present, the class is appended at the end.
    unitTag.addSubTag(classTag, false);
  }

  /** Where new classes of the unit go. */
  public @Nullable PsiDirectory getTargetDirectory() {
    Module module = ModuleUtilCore.findModuleForPsiElement(myUnit.getIdentifyingPsiElement());
    if (module == null) return null;
    // Returns the directory of the first mapped class of this unit whose file lies in the same
    // module, scanning every facet in order.
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(module)) {
      PersistenceMappings mappings = facet.getEntityMappings(myUnit);
      if (mappings == null) continue;
      for (PersistentObject object : mappings.getPersistentObjects()) {
        PsiClass psiClass = object.getClazz().getValue();
        PsiFile file = psiClass == null ? null : psiClass.getContainingFile();
        // Classes whose file belongs to another module, or to none, are skipped so that new
        // classes stay in the unit's own module.
        if (file != null && !module.equals(ModuleUtilCore.findModuleForFile(file))) continue;
        if (file != null && file.getContainingDirectory() != null) return file.getContainingDirectory();
      }
    }
    // Fallback: the module's first production Java source root, or null if it has none.
    List<VirtualFile> roots = ModuleRootManager.getInstance(module).getSourceRoots(JavaSourceRootType.SOURCE);
    return roots.isEmpty() ? null : PsiManager.getInstance(module.getProject()).findDirectory(roots.get(0));
  }

  private final class CreateClassAction extends PersistenceAction {
    private final JavaeeClass myAnnotation;
    /**
     * Set by preInvoke and read by invokeAction.
     */
    private String myName;

    CreateClassAction(@NotNull String text, @NotNull Icon icon, @NotNull JavaeeClass annotation) {
      super(JpaUnitManipulator.this, 0, text, icon);
      myAnnotation = annotation;
    }

    @Override
    public boolean preInvoke(@NotNull UserResponse response) {
      PsiDirectory directory = getTargetDirectory();
      // Without a target directory, the action is refused before any dialog opens.
      if (directory == null) return false;
      String text = getPresentation().getText();
      myName = response.getNewElementName(text, JpaMessages.message("dialog.new.element.name", text), new InputValidator() {
        @Override
        public boolean checkInput(String name) {
          // Accepts a Java identifier (keywords fail) that has no .java file of that name in the
          // directory; for example, "Order" fails when Order.java already exists.
          return PsiNameHelper.getInstance(directory.getProject()).isIdentifier(name) && directory.getVirtualFile().findChild(name + ".java") == null;
        }
      });
      return myName != null;
    }

    @Override
    public void invokeAction(@NotNull Set<PsiElement> result) {
      // Recomputed here, so it can differ from the directory checked in preInvoke if the mappings
      // changed in between.
      PsiDirectory directory = getTargetDirectory();
      if (directory == null) return;
      PsiClass psiClass = JavaDirectoryService.getInstance().createClass(directory, myName);
      // Adds the annotation by its qualified name for this class; the next step shortens it to a
      // simple name with an import.
      psiClass.getModifierList().addAnnotation(myAnnotation.fqn(psiClass));
      JavaCodeStyleManager.getInstance(directory.getProject()).shortenClassReferences(psiClass);
      // Lists the new class in the unit as well.
      ensureClassIncluded(psiClass);
      result.add(psiClass);
    }
  }
}
