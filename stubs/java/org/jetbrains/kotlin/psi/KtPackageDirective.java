// Stands in for the IDE host: the package header of a Kotlin file; empty when the file is in the root package.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

public class KtPackageDirective extends KtElementImpl {
  public @NotNull String getQualifiedName() {
    KtNode keyword = token(KtTokens.PACKAGE_KEYWORD);
    return keyword == null ? "" : KtParsing.nameText(this, myKids.indexOf(keyword) + 1);
  }
}
