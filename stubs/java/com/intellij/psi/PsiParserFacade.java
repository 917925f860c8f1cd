// Stands in for the IDE host: makes comments of a language from text: a block comment of the Java or the Kotlin syntax.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.idea.KotlinLanguage;
import org.jetbrains.kotlin.psi.KtPsiFactory;

public final class PsiParserFacade {
  private final Project myProject;

  private PsiParserFacade(Project project) {
    myProject = project;
  }

  public static @NotNull PsiParserFacade getInstance(@NotNull Project project) {
    return new PsiParserFacade(project);
  }

  /** A block comment around the text; a text starting with an asterisk makes a doc comment. */
  public @NotNull PsiComment createBlockCommentFromText(@NotNull Language language, @NotNull String text) {
    String comment = "/*" + text + "*/";
    return language == KotlinLanguage.INSTANCE ? new KtPsiFactory(myProject).createComment(comment)
                                               : JavaPsiFacade.getElementFactory(myProject).createCommentFromText(comment, null);
  }
}
