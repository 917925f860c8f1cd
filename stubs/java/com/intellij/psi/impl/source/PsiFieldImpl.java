// Stands in for the IDE host: a field; JavaParser's variable of a field declaration.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiFieldImpl extends JavaPsiElement<VariableDeclarator> implements PsiField {
  PsiFieldImpl(Project project, VariableDeclarator node) {
    super(project, node);
  }

  private FieldDeclaration declaration() {
    return (FieldDeclaration)myNode.getParentNode().orElseThrow();
  }

  @Override
  public @NotNull String getName() {
    return myNode.getNameAsString();
  }

  @Override
  public @NotNull PsiType getType() {
    return JavaTypes.toPsiType(myProject, myNode.getType());
  }

  @Override
  public boolean hasInitializer() {
    return myNode.getInitializer().isPresent();
  }

  @Override
  public @Nullable PsiExpression getInitializer() {
    return myNode.getInitializer().map(initializer -> (PsiExpression)files().wrap(initializer)).orElse(null);
  }

  @Override
  public PsiElement getNameIdentifier() {
    return files().wrap(myNode.getName());
  }

  @Override
  public @Nullable PsiClass getContainingClass() {
    // A field in an anonymous class body or an enum constant's body gives null here; IntelliJ
    // returns that anonymous class.
    return declaration().getParentNode().orElse(null) instanceof TypeDeclaration<?> type ? (PsiClass)files().wrap(type) : null;
  }

  @Override
  public @NotNull PsiModifierList getModifierList() {
    return files().modifierList(declaration());
  }

  @Override
  public int getLineNumber() {
    return declaration().getRange().map(r -> r.begin.line).orElse(super.getLineNumber());
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitField(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiField:" + getName();
  }
}
