// Stands in for the IDE host: an annotation, its qualified name resolved through the file's imports.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MarkerAnnotationExpr;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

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

  /** Sets an attribute to a copy of the value, in place where it is written; a null value removes it ("()" stays). */
  @Override
  @SuppressWarnings("unchecked")
  public <T extends PsiAnnotationMemberValue> T setDeclaredAttributeValue(@Nullable String attributeName, @Nullable T value) {
    String name = attributeName == null ? "value" : attributeName;
    Expression expression = value == null ? null : ((JavaPsiElement<Expression>)value).getSyntaxNode();
    if (expression != null && expression.getParentNode().isPresent()) expression = expression.clone();
    markModified();
    if (expression != null && name.equals("value") && !(myNode instanceof NormalAnnotationExpr)) {
      replaceNode(new SingleMemberAnnotationExpr(myNode.getName().clone(), expression));
      return (T)files().wrap(expression);
    }
    if (myNode instanceof MarkerAnnotationExpr && expression == null) return null;
    if (!(myNode instanceof NormalAnnotationExpr)) {
      NormalAnnotationExpr normal = new NormalAnnotationExpr(myNode.getName().clone(), new NodeList<>());
      if (myNode instanceof SingleMemberAnnotationExpr single) normal.addPair("value", single.getMemberValue().clone());
      replaceNode(normal);
    }
    NormalAnnotationExpr normal = (NormalAnnotationExpr)myNode;
    MemberValuePair pair = normal.getPairs().stream().filter(p -> p.getNameAsString().equals(name)).findFirst().orElse(null);
    if (expression == null) {
      if (pair != null) pair.remove();
      return null;
    }
    if (pair != null) pair.setValue(expression);
    else normal.addPair(name, expression);
    return (T)files().wrap(expression);
  }

  private void replaceNode(AnnotationExpr annotation) {
    myNode.replace(annotation);
    myNode = annotation;
  }

  @Override
  public @NotNull PsiAnnotationParameterList getParameterList() {
    return new ParameterList();
  }

  /** The pairs of the annotation; with "(...)" written, also the parentheses, whose deletion leaves a marker annotation. */
  private final class ParameterList extends JavaPsiElement<AnnotationExpr> implements PsiAnnotationParameterList {
    ParameterList() {
      super(PsiAnnotationImpl.this.myProject, PsiAnnotationImpl.this.myNode);
    }

    /** The parentheses with the pairs; empty for a marker annotation. */
    @Override
    public String getText() {
      String text = super.getText();
      return text.indexOf('(') < 0 ? "" : text.substring(text.indexOf('('));
    }

    @Override
    public PsiNameValuePair @NotNull [] getAttributes() {
      if (myNode instanceof SingleMemberAnnotationExpr single) return new PsiNameValuePair[]{new PsiNameValuePairImpl(myProject, single)};
      if (!(myNode instanceof NormalAnnotationExpr normal)) return new PsiNameValuePair[0];
      return normal.getPairs().stream().map(p -> (PsiNameValuePair)files().wrap(p)).toArray(PsiNameValuePair[]::new);
    }

    @Override
    public PsiElement @NotNull [] getChildren() {
      // Children here are the pairs plus, unless the annotation is a marker, a single element that
      // stands for the parentheses. In IntelliJ, the parameter list's children are the separate
      // parenthesis and comma tokens and the pairs.
      List<PsiElement> children = new ArrayList<>(List.of(getAttributes()));
      if (!(myNode instanceof MarkerAnnotationExpr)) children.add(new JavaPsiElement<>(myProject, myNode) {
        @Override
        public void delete() {
          PsiAnnotationImpl.this.markModified();
          if (getAttributes().length == 0) replaceNode(new MarkerAnnotationExpr(PsiAnnotationImpl.this.myNode.getName().clone()));
        }
      });
      return children.toArray(PsiElement.EMPTY_ARRAY);
    }
  }
}
