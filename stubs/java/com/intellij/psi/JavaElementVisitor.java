// Stands in for the IDE host: a visitor over Java PSI.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class JavaElementVisitor extends PsiElementVisitor {
  public void visitJavaFile(@NotNull PsiJavaFile file) {
    visitFile(file);
  }

  public void visitClass(@NotNull PsiClass aClass) {
    visitElement(aClass);
  }

  /**
   * Goes straight to visitElement; IntelliJ's visitor calls visitVariable first.
   */
  public void visitField(@NotNull PsiField field) {
    visitElement(field);
  }

  public void visitMethod(@NotNull PsiMethod method) {
    visitElement(method);
  }

  public void visitParameter(@NotNull PsiParameter parameter) {
    visitElement(parameter);
  }

  public void visitAnnotation(@NotNull PsiAnnotation annotation) {
    visitElement(annotation);
  }
}
