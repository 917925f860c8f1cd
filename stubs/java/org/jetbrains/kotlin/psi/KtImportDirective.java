// Stands in for the IDE host: an import of a Kotlin file: a name, all names of a package (.*), or a name under an alias.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;
import org.jetbrains.kotlin.name.FqName;

public class KtImportDirective extends KtElementImpl {
  /** The imported name; null for a star import. */
  public @Nullable FqName getImportedFqName() {
    return isAllUnder() ? null : new FqName(KtParsing.nameText(this, 1));
  }

  public boolean isAllUnder() {
    return token(KtTokens.MUL) != null;
  }

  /** The package of a star import. */
  @Nullable String getPackageName() {
    return isAllUnder() ? KtParsing.nameText(this, 1) : null;
  }

  public @Nullable String getAliasName() {
    KtNode as = token(KtTokens.AS_KEYWORD);
    KtNode alias = as == null ? null : as.getNextSibling();
    while (alias != null && !(alias.getElementType() == KtTokens.IDENTIFIER)) alias = alias.getNextSibling();
    return alias == null ? null : alias.getText();
  }
}
