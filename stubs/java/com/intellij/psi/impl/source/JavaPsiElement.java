// Stands in for the IDE host: Java PSI over a JavaParser node; the base of the Java PSI classes.
package com.intellij.psi.impl.source;

import com.github.javaparser.Range;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.metamodel.PropertyMetaModel;
import com.intellij.util.IncorrectOperationException;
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
    // a field's annotations are its field declaration's, in the modifier list that the field starts with
    if (myNode instanceof VariableDeclarator && myNode.getParentNode().orElse(null) instanceof FieldDeclaration field) result.add(files().modifierList(field));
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

  /** Not once deleted. */
  @Override
  public boolean isPhysical() {
    return !myDeleted;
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

  // Edits: members, statements, parameters, imports and comments put next to an anchor; a node's syntax taken from new text.

  /** The syntax an element stands for; a field's is its declaration. */
  static Node syntaxOf(PsiElement element) {
    Node node = ((JavaPsiElement<?>)element).getSyntaxNode();
    return node instanceof VariableDeclarator && node.getParentNode().orElse(null) instanceof FieldDeclaration field ? field : node;
  }

  void rebound(Node node) {
    @SuppressWarnings("unchecked") N typed = (N)node;
    myNode = typed;
  }

  @Override
  public @NotNull PsiElement add(@NotNull PsiElement element) {
    return insert(element, null, true);
  }

  @Override
  public @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(element, anchor, true);
  }

  @Override
  public @NotNull PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(element, anchor, false);
  }

  /**
   * Puts the element's syntax into this node's list of children of its kind, before or after the anchor; no anchor, or a
   * brace, means the end or the start. A comment goes on the anchor, or before the closing brace.
   */
  private PsiElement insert(PsiElement element, @Nullable PsiElement anchor, boolean before) {
    boolean atEnd = anchor instanceof PsiJavaTokenImpl brace ? brace.isClosing() : anchor == null && before;
    Node anchorNode = anchor == null || anchor instanceof PsiJavaTokenImpl ? null : syntaxOf(anchor);
    Node child = syntaxOf(element);
    if (child instanceof Comment comment) return insertComment(comment, before ? anchorNode : null);
    NodeList<Node> list = listFor(myNode, child);
    int index = atEnd ? list.size() : 0;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i) == anchorNode) index = before ? i : i + 1;
    }
    markModified();
    if ((myNode instanceof TypeDeclaration<?> || myNode instanceof BlockStmt) && (child instanceof BodyDeclaration<?> || child instanceof Statement)) {
      insertText(child, index);
      return files().wrap(listFor(myNode, child).get(index));
    }
    list.add(index, child);
    return files().wrap(child);
  }

  /** The list of the owner's children that holds nodes of the child's kind: the one of the nearest kind. */
  @SuppressWarnings("unchecked")
  private NodeList<Node> listFor(Node owner, Node child) {
    PropertyMetaModel list = null;
    for (PropertyMetaModel property : owner.getMetaModel().getAllPropertyMetaModels()) {
      if (property.isNodeList() && property.getType().isInstance(child) && (list == null || list.getType().isAssignableFrom(property.getType()))) {
        list = property;
      }
    }
    if (list == null) throw new IncorrectOperationException("Cannot add " + child.getClass().getSimpleName() + " to " + this);
    return (NodeList<Node>)list.getValue(owner);
  }

  /**
   * Writes a member or statement into the text of this class body or block, at that index among its kind, on lines of
   * its own as a developer would (a blank line around a member, unless between fields), and takes the new text.
   */
  private void insertText(Node child, int index) {
    String text = printed(myNode);
    NodeList<Node> siblings = listFor(parse(myNode, text), child);
    String inner = indent(myNode);
    String lines = inner + printed(child).strip().replace("\n", "\n" + inner) + "\n";
    if (siblings.isEmpty()) {
      rewrite(beforeClosingBrace(text, lines));
      return;
    }
    Node neighbour = siblings.get(index > 0 ? index - 1 : 0);
    String gap = neighbour instanceof FieldDeclaration && child instanceof FieldDeclaration || child instanceof Statement ? "" : "\n";
    if (index > 0) {
      int at = lineStart(text, neighbour.getEnd().orElseThrow().line + 1);
      rewrite(text.substring(0, at) + gap + lines + text.substring(at));
    }
    else {
      int at = lineStart(text, neighbour.getComment().flatMap(Node::getBegin).orElse(neighbour.getBegin().orElseThrow()).line);
      rewrite(text.substring(0, at) + lines + gap + text.substring(at));
    }
  }

  /** The text with lines put before its closing brace, which goes on a line of its own. */
  private String beforeClosingBrace(String text, String lines) {
    int brace = text.lastIndexOf('}');
    int lineStart = text.lastIndexOf('\n', brace) + 1;
    return text.substring(lineStart, brace).isBlank()
           ? text.substring(0, lineStart) + lines + text.substring(lineStart)
           : text.substring(0, brace) + "\n" + lines + indent(myNode.getParentNode().orElse(null)) + text.substring(brace);
  }

  private static int lineStart(String text, int line) {
    int offset = 0;
    for (int i = 1; i < line; i++) {
      int newline = text.indexOf('\n', offset);
      if (newline < 0) return text.length();
      offset = newline + 1;
    }
    return offset;
  }

  private static Node parse(Node like, String text) {
    return like instanceof BlockStmt ? StaticJavaParser.parseBlock(text)
           : like instanceof Statement ? StaticJavaParser.parseStatement(text) : StaticJavaParser.parseBodyDeclaration(text);
  }

  static String printed(Node node) {
    return LexicalPreservingPrinter.isAvailableOn(node) ? LexicalPreservingPrinter.print(node) : node.toString();
  }

  /** The indentation of lines inside a node: four spaces for each class body and block around them. */
  static String indent(@Nullable Node node) {
    int depth = 0;
    for (Node n = node; n != null; n = n.getParentNode().orElse(null)) {
      if (n instanceof TypeDeclaration<?> || n instanceof BlockStmt) depth++;
    }
    return "    ".repeat(depth);
  }

  private PsiElement insertComment(Comment comment, @Nullable Node anchor) {
    markModified();
    if (anchor != null) {
      anchor.setComment(comment);
      return files().wrap(comment);
    }
    rewrite(beforeClosingBrace(printed(myNode), indent(myNode) + comment.asString().trim() + "\n"));
    return files().wrap(myNode.getAllContainedComments().stream().filter(c -> c.getContent().equals(comment.getContent()))
                          .reduce((first, second) -> second).orElseThrow());
  }

  /** Takes the syntax of this element from a new text of it; the PSI of the node and its parts stands for the new syntax. */
  public void rewrite(@NotNull String text) {
    Node old = syntaxOf(this);
    Node parsed = LexicalPreservingPrinter.setup(parse(old, text));
    if (parsed.getComment().isEmpty()) old.getComment().ifPresent(comment -> parsed.setComment(comment.clone()));
    markModified();
    if (old.getParentNode().isPresent()) old.replace(parsed);
    files().rebind(old, parsed);
  }

  /** The element's declaration in the standard form, its lines indented for where it stands. */
  public @NotNull String printedStandard() {
    Node node = syntaxOf(this);
    return node.toString().replace("\n", "\n" + indent(node.getParentNode().orElse(null)));
  }
}
