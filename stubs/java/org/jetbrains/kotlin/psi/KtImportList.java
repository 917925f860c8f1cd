// Stands in for the IDE host: the imports of a Kotlin file.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtImportList extends KtElementImpl {
  public @NotNull List<KtImportDirective> getImports() {
    return kids(KtImportDirective.class);
  }

  /** Adds an import on a line of its own after the others (the first one after a blank line that follows the package header, or before the code); returns it as it stands there. */
  @Override
  public @NotNull PsiElement add(@NotNull PsiElement element) {
    boolean first = getImports().isEmpty();
    boolean afterPackage = first && getParent() instanceof KtFile file && !file.getPackageDirective().getText().isEmpty();
    if (!first || afterPackage) addAt(myKids.size(), KtParsing.leaf(KtTokens.WHITE_SPACE, first ? "\n\n" : "\n"));
    PsiElement added = addAt(myKids.size(), element);
    if (first && !afterPackage) addAt(myKids.size(), KtParsing.leaf(KtTokens.WHITE_SPACE, "\n\n"));
    return added;
  }
}
