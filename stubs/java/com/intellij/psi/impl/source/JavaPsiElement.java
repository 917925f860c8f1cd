// Stands in for the IDE host: Java PSI over a JavaParser node; the base of the Java PSI classes.
package com.intellij.psi.impl.source;

import com.github.javaparser.Range;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithAnnotations;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JavaPsiElement<N extends Node> extends UserDataHolderBase implements PsiElement, com.intellij.pom.Navigatable {
  protected final Project myProject;
  protected N myNode;
  private boolean myDeleted;

  public JavaPsiElement(@NotNull Project project, @NotNull N node) {
    myProject = project;
    myNode = node;
  }

  public @NotNull N getSyntaxNode() {
    return myNode;
  }

  protected JavaFileManager files() {
    return JavaFileManager.getInstance(myProject);
  }

  protected void markModified() {
    files().markModified(myNode);
  }

  /** Puts the new element's syntax in place of this one's; the class names in it are shortened. */
  @Override
  public @NotNull PsiElement replace(@NotNull PsiElement newElement) {
    Node replacement = ((JavaPsiElement<?>)newElement).getSyntaxNode();
    markModified();
    myNode.replace(replacement);
    PsiElement result = files().wrap(replacement);
    com.intellij.psi.codeStyle.JavaCodeStyleManager.getInstance(myProject).shortenClassReferences(result);
    return result;
  }

  @Override
  public void delete() {
    markModified();
    myNode.remove();
    myDeleted = true;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (Node child : myNode.getChildNodes()) {
      if (child instanceof FieldDeclaration field) {
        for (VariableDeclarator variable : field.getVariables()) result.add(files().wrap(variable));
      }
      else {
        result.add(files().wrap(child));
      }
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiElement getParent() {
    Node parent = myNode.getParentNode().orElse(null);
    if (parent instanceof FieldDeclaration field) {
      if (myNode instanceof AnnotationExpr) return files().modifierList(field);
      return files().wrap(field.getParentNode().orElse(null));
    }
    if (myNode instanceof AnnotationExpr && parent instanceof NodeWithAnnotations<?> owner && owner.getAnnotations().contains(myNode)) {
      return files().modifierList(parent);
    }
    return files().wrap(parent);
  }

  private @Nullable List<PsiElement> siblings() {
    PsiElement parent = getParent();
    return parent == null ? null : List.of(parent.getChildren());
  }

  @Override
  public @Nullable PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  @Override
  public @Nullable PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  @Override
  public @Nullable PsiElement getNextSibling() {
    List<PsiElement> siblings = siblings();
    if (siblings == null) return null;
    int i = siblings.indexOf(this);
    return i < 0 || i + 1 >= siblings.size() ? null : siblings.get(i + 1);
  }

  @Override
  public @Nullable PsiElement getPrevSibling() {
    List<PsiElement> siblings = siblings();
    if (siblings == null) return null;
    int i = siblings.indexOf(this);
    return i <= 0 ? null : siblings.get(i - 1);
  }

  @Override
  public @Nullable PsiFile getContainingFile() {
    return files().findFile(myNode);
  }

  @Override
  public @Nullable TextRange getTextRange() {
    PsiJavaFileImpl file = files().findFile(myNode);
    Range range = myNode.getRange().orElse(null);
    if (file == null || range == null) return null;
    return new TextRange(file.offsetOf(range.begin.line, range.begin.column), file.offsetOf(range.end.line, range.end.column) + 1);
  }

  /** The line (1-based) where the element starts in the file as it was read. */
  public int getLineNumber() {
    return myNode.getRange().map(r -> r.begin.line).orElse(-1);
  }

  @Override
  public String getText() {
    return myNode.findCompilationUnit().isPresent() ? LexicalPreservingPrinter.print(myNode) : myNode.toString();
  }

  @Override
  public @Nullable ASTNode getNode() {
    return null;
  }

  /** Opens the element's file in an editor, the caret at the element. */
  @Override
  public void navigate(boolean requestFocus) {
    PsiFile file = getContainingFile();
    if (file != null) com.intellij.openapi.fileEditor.FileEditorManager.getInstance(myProject).openEditor(file, Math.max(0, getTextOffset()));
  }

  /** Part of its file's current syntax tree, or made by the factory and not added yet; not once deleted. */
  @Override
  public boolean isValid() {
    if (myDeleted) return false;
    return myNode.findCompilationUnit().isPresent() ? files().findFile(myNode) != null : myNode.getParentNode().isEmpty();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + myNode.getClass().getSimpleName();
  }

  /** Where a node stands among its siblings, by identity (nodes are equal by their text); -1 when it is not there. */
  protected static int indexOf(@NotNull List<? extends Node> nodes, @Nullable PsiElement element) {
    Node node = element == null ? null : ((JavaPsiElement<?>)element).getSyntaxNode();
    if (node instanceof VariableDeclarator && node.getParentNode().orElse(null) instanceof FieldDeclaration field) node = field;
    for (int i = 0; i < nodes.size(); i++) {
      if (nodes.get(i) == node) return i;
    }
    return -1;
  }

  /** Inserts a copy of the element's node (a field's declaration) into the list, after or before the anchor (at the start or end without one). */
  @SuppressWarnings("unchecked")
  protected <T extends Node> @NotNull PsiElement insert(@NotNull List<T> nodes, @NotNull PsiElement element, @Nullable PsiElement anchor, boolean after) {
    Node node = ((JavaPsiElement<?>)element).getSyntaxNode();
    if (node instanceof VariableDeclarator && node.getParentNode().orElse(null) instanceof FieldDeclaration field) node = field;
    T copy = (T)node.clone();
    int i = indexOf(nodes, anchor);
    nodes.add(i < 0 ? (after ? 0 : nodes.size()) : after ? i + 1 : i, copy);
    markModified();
    return files().wrap(copy);
  }
}
