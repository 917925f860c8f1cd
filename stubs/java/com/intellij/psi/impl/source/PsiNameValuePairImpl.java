// Stands in for the IDE host: "name = value" in an annotation, or the lone value of a single-value annotation.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiNameValuePair;
import org.jetbrains.annotations.Nullable;

public class PsiNameValuePairImpl extends JavaPsiElement<Node> implements PsiNameValuePair {
  PsiNameValuePairImpl(Project project, Node node) {
    super(project, node);
  }

  @Override
  public @Nullable String getName() {
    return myNode instanceof MemberValuePair pair ? pair.getNameAsString() : null;
  }

  @Override
  public @Nullable PsiAnnotationMemberValue getValue() {
    Node value = myNode instanceof MemberValuePair pair ? pair.getValue() : ((SingleMemberAnnotationExpr)myNode).getMemberValue();
    return (PsiAnnotationMemberValue)files().wrap(value);
  }
}
