// Stands in for the IDE host: an annotation, its qualified name resolved through the file's imports.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAnnotationImpl extends JavaPsiElement<AnnotationExpr> implements PsiAnnotation {
  PsiAnnotationImpl(Project project, AnnotationExpr node) {
    super(project, node);
  }

  @Override
  public @Nullable String getQualifiedName() {
    return JavaTypes.resolveClassName(myProject, myNode.getNameAsString(), myNode);
  }

  @Override
  public @Nullable PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName) {
    String name = attributeName == null ? "value" : attributeName;
    if (myNode instanceof SingleMemberAnnotationExpr single) {
      return name.equals("value") ? (PsiAnnotationMemberValue)files().wrap(single.getMemberValue()) : null;
    }
    if (myNode instanceof NormalAnnotationExpr normal) {
      for (MemberValuePair pair : normal.getPairs()) {
        if (pair.getNameAsString().equals(name)) return (PsiAnnotationMemberValue)files().wrap(pair.getValue());
      }
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitAnnotation(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiAnnotation:" + myNode.getNameAsString();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends PsiAnnotationMemberValue> T setDeclaredAttributeValue(@NotNull String attributeName, @NotNull T value) {
    Expression expression = ((JavaPsiElement<Expression>)value).getSyntaxNode();
    markModified();
    if (!(myNode instanceof NormalAnnotationExpr)) {
      NormalAnnotationExpr normal = new NormalAnnotationExpr(myNode.getName().clone(), new NodeList<>());
      if (myNode instanceof SingleMemberAnnotationExpr single) normal.addPair("value", single.getMemberValue().clone());
      myNode.replace(normal);
      myNode = normal;
    }
    NormalAnnotationExpr normal = (NormalAnnotationExpr)myNode;
    normal.getPairs().removeIf(pair -> pair.getNameAsString().equals(attributeName));
    normal.addPair(attributeName, expression);
    return (T)files().wrap(expression);
  }
}
