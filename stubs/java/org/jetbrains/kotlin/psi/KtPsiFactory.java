// Stands in for the IDE host: makes Kotlin PSI from text, each piece read inside a small file made for it; the text is kept as given.
package org.jetbrains.kotlin.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;
import org.jetbrains.kotlin.name.Name;

public class KtPsiFactory {
  private final Project myProject;
  private final PsiElement myContext;

  public KtPsiFactory(@NotNull Project project) {
    this(project, true);
  }

  public KtPsiFactory(@NotNull Project project, boolean markGenerated) {
    this(project, (PsiElement)null);
  }

  private KtPsiFactory(Project project, PsiElement context) {
    myProject = project;
    myContext = context;
  }

  /** A factory whose pieces resolve names where the context is. */
  public static @NotNull KtPsiFactory contextual(@NotNull PsiElement context) {
    return new KtPsiFactory(context.getProject(), context);
  }

  private KtFile file(String text) {
    KtFile file = KtParsing.parseFile(myProject, "dummy.kt", null, text);
    file.myAnalysisContext = myContext;
    return file;
  }

  private <T> T first(Class<T> kind, String text) {
    KtFile file = file(text);
    for (KtNode node : java.util.stream.Stream.iterate((KtNode)file, n -> n != null, KtPsiFactory::next).toList()) {
      if (kind.isInstance(node)) return kind.cast(node);
    }
    throw new IllegalArgumentException("No " + kind.getSimpleName() + " in: " + text);
  }

  /** The node after this one in the order of the text (depth first). */
  private static KtNode next(KtNode node) {
    if (!node.myKids.isEmpty()) return node.myKids.get(0);
    for (KtNode n = node; n != null; n = n.myParent) {
      if (n.getNextSibling() != null) return n.getNextSibling();
    }
    return null;
  }

  public @NotNull KtFile createPhysicalFile(@NotNull String fileName, @NotNull String text) {
    KtFile file = KtParsing.parseFile(myProject, fileName, null, text);
    file.myAnalysisContext = myContext;
    return file;
  }

  public @NotNull KtExpression createExpression(@NotNull String text) {
    KtExpression expression = createArgument(text).getArgumentExpression();
    if (expression == null) throw new IllegalArgumentException("Not an expression: " + text);
    return expression;
  }

  public @NotNull KtValueArgument createArgument(@NotNull String text) {
    return first(KtValueArgument.class, "val x = f(" + text + ")");
  }

  public @NotNull KtValueArgument createArgument(@Nullable KtExpression expression, @Nullable Name name) {
    return createArgument((name == null ? "" : name.asString() + " = ") + (expression == null ? "" : expression.getText()));
  }

  /** Arguments in parentheses, as "(a, b = 1)". */
  public @NotNull KtValueArgumentList createCallArguments(@NotNull String text) {
    return first(KtValueArgumentList.class, "val x = f" + text);
  }

  /** Type arguments in angle brackets, as "<A, B>". */
  public @NotNull KtTypeArgumentList createTypeArguments(@NotNull String text) {
    return first(KtTypeArgumentList.class, "val x = f" + text + "()");
  }

  public @NotNull KtAnnotationEntry createAnnotationEntry(@NotNull String text) {
    return first(KtAnnotationEntry.class, text + "\nval x = 0");
  }

  public @NotNull KtParameter createParameter(@NotNull String text) {
    return first(KtParameter.class, "fun f(" + text + ")");
  }

  private KtLeafElement leaf(com.intellij.psi.tree.IElementType type, String text) {
    KtLeafElement leaf = KtParsing.leaf(type, text);
    leaf.myProject = myProject;
    return leaf;
  }

  public @NotNull PsiElement createNewLine(int lineBreaks) {
    return leaf(KtTokens.WHITE_SPACE, "\n".repeat(lineBreaks));
  }

  public @NotNull PsiElement createWhiteSpace() {
    return leaf(KtTokens.WHITE_SPACE, " ");
  }

  public @NotNull PsiElement createEQ() {
    return leaf(KtTokens.EQ, "=");
  }
}
