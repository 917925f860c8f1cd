/*
 * Acts on the class around the caret. It collects the callback types that have no annotated
 * method, lets the user pick among them, and adds an empty method for each pick. Annotations are
 * written for the flavor JavaeeType.discover finds for the class, then shortened to imports.
 */
package com.intellij.jpa.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.javaee.JavaeeIcons;
import com.intellij.javaee.utils.JavaeeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_ANNO;

/**
 * Generates the lifecycle callbacks an entity listener class lacks: the user chooses among the callback types that no
 * method of the class is annotated for, and each chosen one becomes an annotated "public void prePersist(Object entity)".
 */
public class GenerateEntityListenerMethodsHandler implements CodeInsightActionHandler {
  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiClass psiClass = null;
    // Every class whose range contains the caret replaces the previous pick, so a nested class
    // found after its outer class wins.
    for (PsiClass candidate : PsiTreeUtil.findChildrenOfType(file, PsiClass.class)) {
      if (candidate.getTextRange() != null && candidate.getTextRange().getStartOffset() <= editor.getCaretModel().getOffset()
          && candidate.getTextRange().getEndOffset() >= editor.getCaretModel().getOffset()) psiClass = candidate;
    }
    // Nothing happens when the caret is outside every class.
    if (psiClass == null) return;
    List<EntityListenerMethodType> missing = new ArrayList<>();
    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      // A type counts as present when any method carries any of its annotation names, whatever
      // that method is called.
      if (Arrays.stream(psiClass.getMethods()).noneMatch(method -> isAnnotatedFor(method, type))) missing.add(type);
    }
    // When every callback type is already present, no dialog is shown.
    if (missing.isEmpty()) return;
    List<EntityListenerMethodType> chosen = new ChooseElementsDialog<EntityListenerMethodType>(
      project, missing, JpaMessages.message("action.generate.entity.listener.methods"), JpaMessages.message("dialog.choose.listener.methods")) {
      @Override
      protected String getItemText(EntityListenerMethodType type) {
        // Each type is shown as its decapitalized type name, which is the same text later used as
        // the method name.
        return StringUtil.decapitalize(type.getTypeName());
      }

      @Override
      protected @Nullable Icon getItemIcon(EntityListenerMethodType type) {
        return JavaeeIcons.ENTITY_LISTENER_ICON;
      }
    }.showAndGetResult();
    JavaeeType javaeeType = JavaeeType.discover(psiClass, ENTITY_ANNO);
    for (EntityListenerMethodType type : chosen) {
      String name = StringUtil.decapitalize(type.getTypeName());
      // A type is skipped when this class already declares a method of that name, even an
      // unannotated one, so no duplicate method is added.
      if (psiClass.findMethodsByName(name, false).length > 0) continue;
      PsiMethod method = JavaPsiFacade.getElementFactory(project).createMethodFromText(
        "@" + type.getMethodAnnotation().fqn(javaeeType) + "\npublic void " + name + "(Object entity) {\n}", psiClass);
      PsiElement added = psiClass.add(method);
      // Turns the fully qualified annotation into an import and a short name.
      JavaCodeStyleManager.getInstance(project).shortenClassReferences(added);
    }
  }

  private static boolean isAnnotatedFor(PsiMethod method, EntityListenerMethodType type) {
    // Tests every annotation name the type's method annotation lists.
    return Arrays.stream(type.getMethodAnnotation().all()).anyMatch(method::hasAnnotation);
  }
}
