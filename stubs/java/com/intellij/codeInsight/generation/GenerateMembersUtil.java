// Stands in for the IDE host: accessors generated for a field, its type written as the field's declaration writes it.
package com.intellij.codeInsight.generation;

import com.github.javaparser.ast.body.VariableDeclarator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.impl.source.JavaPsiElement;
import com.intellij.psi.util.PropertyUtil;
import org.jetbrains.annotations.NotNull;

public final class GenerateMembersUtil {
  private GenerateMembersUtil() {
  }

  public static @NotNull PsiMethod generateGetterPrototype(@NotNull PsiField field) {
    return method(field, "public " + modifiers(field) + type(field) + " " + PropertyUtil.suggestGetterName(field) + "() {\n" +
                         "return " + field.getName() + ";\n}");
  }

  public static @NotNull PsiMethod generateSetterPrototype(@NotNull PsiField field, @NotNull PsiClass aClass) {
    String target = field.hasModifierProperty(PsiModifier.STATIC) ? aClass.getName() : "this";
    return method(field, "public " + modifiers(field) + "void " + PropertyUtil.suggestSetterName(field) + "(" + type(field) + " " +
                         field.getName() + ") {\n" + target + "." + field.getName() + " = " + field.getName() + ";\n}");
  }

  private static String modifiers(PsiField field) {
    return field.hasModifierProperty(PsiModifier.STATIC) ? "static " : "";
  }

  @SuppressWarnings("unchecked")
  private static String type(PsiField field) {
    return ((JavaPsiElement<VariableDeclarator>)field).getSyntaxNode().getType().toString();
  }

  private static PsiMethod method(PsiField field, String text) {
    return JavaPsiFacade.getElementFactory(field.getProject()).createMethodFromText(text, field);
  }
}
