// Stands in for the IDE host: actions that create methods and annotations in Java classes as requested.
package com.intellij.lang.jvm.actions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

public final class JvmElementActionFactories {
  private JvmElementActionFactories() {
  }

  private record Action(String text, Consumer<Project> run) implements IntentionAction {
    @Override
    public @NotNull String getText() {
      return text;
    }

    @Override
    public @NotNull String getFamilyName() {
      return text;
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      return true;
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
      run.accept(project);
    }
  }

  /**
   * The host asks every registered language factory for actions. This stub instead writes one Java
   * method from text, using only the first expected type of each parameter and "p" plus the index
   * where a parameter has no semantic name.
   */
  public static @NotNull List<IntentionAction> createMethodActions(@NotNull PsiClass target, @NotNull CreateMethodRequest request) {
    if (!request.isValid()) return List.of();
    return List.of(new Action("Create method '" + request.getMethodName() + "'", project -> {
      StringBuilder text = new StringBuilder();
      for (AnnotationRequest annotation : request.getAnnotations()) text.append('@').append(annotation.getQualifiedName()).append('\n');
      for (JvmModifier modifier : request.getModifiers()) {
        if (modifier != JvmModifier.PACKAGE_LOCAL) text.append(modifier.name().toLowerCase(Locale.ROOT)).append(' ');
      }
      text.append(request.getReturnType().isEmpty() ? "void" : request.getReturnType().get(0).getTheType().getCanonicalText());
      text.append(' ').append(request.getMethodName()).append('(');
      List<String> parameters = new ArrayList<>();
      int index = 0;
      for (ExpectedParameter parameter : request.getExpectedParameters()) {
        String name = parameter.getSemanticNames().isEmpty() ? "p" + index : parameter.getSemanticNames().iterator().next();
        parameters.add(parameter.getExpectedTypes().get(0).getTheType().getCanonicalText() + " " + name);
        index++;
      }
      text.append(String.join(", ", parameters)).append(") {\n}");
      PsiElement method = target.add(JavaPsiFacade.getElementFactory(project).createMethodFromText(text.toString(), target));
      JavaCodeStyleManager.getInstance(project).shortenClassReferences(method);
    }));
  }

  public static @NotNull List<IntentionAction> createAddAnnotationActions(@NotNull PsiModifierListOwner target, @NotNull AnnotationRequest request) {
    PsiModifierList modifierList = target.getModifierList();
    if (modifierList == null || !request.isValid()) return List.of();
    return List.of(new Action("Add '@" + request.getQualifiedName() + "'", project ->
      JavaCodeStyleManager.getInstance(project).shortenClassReferences(modifierList.addAnnotation(request.getQualifiedName()))));
  }
}
