// Stands in for the IDE host: a method parameter.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.body.Parameter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public class PsiParameterImpl extends JavaPsiElement<Parameter> implements PsiParameter {
  PsiParameterImpl(Project project, Parameter node) {
    super(project, node);
  }

  @Override
  public @NotNull String getName() {
    return myNode.getNameAsString();
  }

  @Override
  public @NotNull PsiType getType() {
    PsiType type = JavaTypes.toPsiType(myProject, myNode.getType());
    // A varargs parameter gets a plain array type here; IntelliJ gives a PsiEllipsisType, the
    // array type that prints with "...".
    return myNode.isVarArgs() ? new PsiArrayType(type) : type;
  }

  @Override
  public PsiElement getNameIdentifier() {
    return files().wrap(myNode.getName());
  }

  @Override
  public PsiElement getParent() {
    PsiElement method = super.getParent();
    return method instanceof PsiMethodImpl psiMethod ? psiMethod.getParameterList() : method;
  }

  @Override
  public @NotNull PsiModifierList getModifierList() {
    return files().modifierList(myNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitParameter(this);
    else visitor.visitElement(this);
  }
}
