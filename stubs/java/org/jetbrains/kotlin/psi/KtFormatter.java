// Stands in for the IDE host: the formatting that follows edits of Kotlin code: line breaks and indents between declarations, annotations and braces (4 spaces a level, at most one blank line); code the factory made is indented where it landed; a space on each side of the = of an initializer or default.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

public final class KtFormatter {
  private KtFormatter() {
  }

  public static void format(KtFile file) {
    List<LeafPsiElement> leaves = new ArrayList<>();
    collect(file, leaves);
    LeafPsiElement prev = null;
    List<LeafPsiElement> gap = new ArrayList<>();
    for (LeafPsiElement leaf : leaves) {
      if (leaf instanceof PsiWhiteSpace) {
        gap.add(leaf);
        continue;
      }
      if (prev != null) formatGap(prev, gap, leaf);
      if (leaf instanceof PsiComment && leaf.generated) leaf.text = leaf.text.replace("\n", "\n" + indent(level(leaf)));
      gap.clear();
      prev = leaf;
    }
    for (LeafPsiElement leaf : leaves) leaf.generated = false;
  }

  private static void collect(KtTreeNode node, List<LeafPsiElement> leaves) {
    if (node instanceof LeafPsiElement leaf) leaves.add(leaf);
    for (KtTreeNode kid : new ArrayList<>(node.kids)) collect(kid, leaves);
  }

  private static void formatGap(LeafPsiElement left, List<LeafPsiElement> gap, LeafPsiElement right) {
    StringBuilder text = new StringBuilder();
    boolean generated = false;
    for (LeafPsiElement ws : gap) {
      text.append(ws.text);
      generated |= ws.generated;
    }
    String old = text.toString();
    int lines = (int)old.chars().filter(c -> c == '\n').count();
    String result;
    KtTreeNode rawRight = raw(right), rawLeft = raw(left);
    if (rawRight != null && contains(rawRight, left) || rawLeft != null && contains(rawLeft, right)) {
      if (!generated || lines == 0) return;
      result = old.replace("\n", "\n" + indent(level(declaration(right))));
    }
    else {
      KtTreeNode member = member(right);
      boolean bodyBrace = right.getText().equals("}") && right.parent instanceof KtClassBody;
      boolean afterBrace = left.getText().equals("{") && left.parent instanceof KtClassBody;
      if (bodyBrace) lines = afterBrace && lines == 0 ? 0 : 1;
      else if (left instanceof LeafPsiElement.Comment comment && comment.isDoc()) lines = 1;
      else if (member != null) {
        if (member instanceof KtImportDirective && inside(left, KtImportList.class)) lines = 1;
        else if (member instanceof KtImportList || inside(left, KtImportList.class) || inside(left, KtPackageDirective.class)) lines = 2;
        else lines = afterBrace ? 1 : Math.max(1, Math.min(lines, 2));
      }
      else if (lines > 0 && (inside(left, KtModifierList.class) || inside(right, KtModifierList.class))) lines = 1;
      else lines = Math.min(lines, 2);
      // Where no line break is due, only an empty gap beside the = of an initializer or default
      // gains a space; every other same-line gap stays as written, unlike the IDE's Kotlin
      // formatter, which also sets the spacing around operators, commas and colons.
      if (lines > 0) result = "\n".repeat(lines) + indent(level(right));
      else if (gap.isEmpty() && (assignment(left) || assignment(right))) result = " ";
      else return;
    }
    if (result.equals(old)) return;
    if (gap.isEmpty()) {
      KtTreeNode at = right;
      while (at.parent != null && at.parent.kids.get(0) == at && !contains(at.parent, left)) at = at.parent;
      LeafPsiElement ws = new LeafPsiElement.WhiteSpace(result);
      ws.project = right.project;
      ws.parent = at.parent;
      at.parent.kids.add(at.parent.kids.indexOf(at), ws);
      return;
    }
    gap.get(0).text = result;
    for (LeafPsiElement ws : gap.subList(1, gap.size())) {
      ws.parent.kids.remove(ws);
      ws.parent = null;
    }
  }

  /** The = of a property's initializer or a parameter's default, which has a space on each side. */
  private static boolean assignment(KtTreeNode leaf) {
    return leaf.getText().equals("=") && (leaf.parent instanceof KtParameter || leaf.parent instanceof KtProperty);
  }

  private static boolean contains(KtTreeNode node, KtTreeNode leaf) {
    for (KtTreeNode at = leaf; at != null; at = at.parent) if (at == node) return true;
    return false;
  }

  private static boolean inside(KtTreeNode leaf, Class<?> kind) {
    for (KtTreeNode at = leaf.parent; at != null; at = at.parent) if (kind.isInstance(at)) return true;
    return false;
  }

  /** Within code the stand-in keeps as tokens: blocks, lambdas, other expressions, declarations it does not know. */
  private static KtTreeNode raw(KtTreeNode leaf) {
    KtTreeNode raw = null;
    for (KtTreeNode at = leaf.parent; at != null && !(at instanceof KtClassBody) && !(at instanceof KtFile); at = at.parent) {
      if (at instanceof KtBlockExpression || at instanceof KtExpressionImpl || at.getClass() == KtDeclarationImpl.class) raw = at;
    }
    return raw;
  }

  /** The member of a class body or file that the leaf begins, if it begins one. */
  private static KtTreeNode member(KtTreeNode leaf) {
    if (leaf.parent instanceof KtClassBody && (leaf.getText().equals("{") || leaf.getText().equals("}"))) return null;
    for (KtTreeNode at = leaf; at.parent != null; at = at.parent) {
      if (at.parent instanceof KtClassBody || at.parent instanceof KtFile || at.parent instanceof KtImportList) return at;
      KtTreeNode first = at.parent.kids.stream().filter(k -> !(k instanceof PsiWhiteSpace)).findFirst().orElse(null);
      if (first != at) return null;
    }
    return null;
  }

  private static KtTreeNode declaration(KtTreeNode leaf) {
    KtTreeNode at = leaf;
    while (at.parent != null && !(at.parent instanceof KtClassBody) && !(at.parent instanceof KtFile)) at = at.parent;
    return at;
  }

  /** The indent level of a line that the element begins. */
  private static int level(KtTreeNode element) {
    int level = 0;
    boolean continued = false;
    for (KtTreeNode at = element.parent; at != null; at = at.parent) {
      if (at instanceof KtClassBody && !(element.getText().equals("}") && element.parent == at)) level++;
      if (at instanceof KtPropertyAccessor) level++;
      if (at instanceof KtValueArgumentList || at instanceof KtParameterList || at instanceof KtSuperTypeList) {
        continued |= !(element.getText().equals(")") && element.parent == at);
      }
    }
    return level + (continued ? 1 : 0);
  }

  private static String indent(int level) {
    return "    ".repeat(level);
  }
}
