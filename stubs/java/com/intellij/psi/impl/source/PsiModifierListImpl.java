// Stands in for the IDE host: the modifiers and annotations of a declaration.
package com.intellij.psi.impl.source;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.MarkerAnnotationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithAnnotations;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

public class PsiModifierListImpl extends JavaPsiElement<Node> implements PsiModifierList {
  PsiModifierListImpl(Project project, Node owner) {
    super(project, owner);
  }

  private NodeWithAnnotations<?> annotated() {
    return (NodeWithAnnotations<?>)myNode;
  }

  @Override
  public PsiElement getParent() {
    return files().wrap(myNode);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return getAnnotations();
  }

  @Override
  public String getText() {
    // Annotations come first, then keywords, single-spaced; IntelliJ returns the modifiers as
    // written, in their own order and spacing.
    StringBuilder text = new StringBuilder();
    for (AnnotationExpr annotation : annotated().getAnnotations()) text.append(annotation).append(' ');
    if (myNode instanceof NodeWithModifiers<?> modifiers) {
      for (Modifier modifier : modifiers.getModifiers()) text.append(modifier.getKeyword().asString()).append(' ');
    }
    return text.toString().trim();
  }

  @Override
  public boolean hasModifierProperty(@NotNull String name) {
    if (!(myNode instanceof NodeWithModifiers<?> modifiers)) return false;
    if (myNode instanceof FieldDeclaration && myNode.getParentNode().orElse(null) instanceof TypeDeclaration<?> type
        && (type.isAnnotationDeclaration() || type instanceof ClassOrInterfaceDeclaration c && c.isInterface())
        && (name.equals("public") || name.equals("static") || name.equals("final"))) {
      return true; // implicit for a field of an interface
    }
    // Implicit modifiers other than these, such as public on an interface method, are false here;
    // so is packageLocal, which IntelliJ reports for a declaration with no access keyword.
    return modifiers.getModifiers().stream().anyMatch(m -> m.getKeyword().asString().equals(name));
  }

  @Override
  public void setModifierProperty(@NotNull String name, boolean value) {
    if (!(myNode instanceof NodeWithModifiers<?> modifiers)) return;
    // A name with no keyword, such as packageLocal, throws IllegalArgumentException here; IntelliJ
    // accepts it.
    Modifier.Keyword keyword = Modifier.Keyword.valueOf(name.toUpperCase(Locale.ROOT));
    if (value) modifiers.addModifier(keyword);
    else modifiers.removeModifier(keyword);
    markModified();
  }

  @Override
  public PsiAnnotation @NotNull [] getAnnotations() {
    return annotated().getAnnotations().stream().map(a -> (PsiAnnotation)files().wrap(a)).toArray(PsiAnnotation[]::new);
  }

  @Override
  public @Nullable PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
    for (PsiAnnotation annotation : getAnnotations()) {
      if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }

  @Override
  public @NotNull PsiAnnotation addAnnotation(@NotNull String qualifiedName) {
    MarkerAnnotationExpr annotation = new MarkerAnnotationExpr(StaticJavaParser.parseName(qualifiedName));
    annotated().getAnnotations().addFirst(annotation);
    markModified();
    return (PsiAnnotation)files().wrap(annotation);
  }

  @Override
  public int getLineNumber() {
    return myNode instanceof FieldDeclaration || myNode.getRange().isPresent() ? myNode.getRange().map(r -> r.begin.line).orElse(-1) : -1;
  }

  @Override
  public @NotNull PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(annotated().getAnnotations(), element, anchor, true);
  }

  @Override
  public @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(annotated().getAnnotations(), element, anchor, false);
  }
}
