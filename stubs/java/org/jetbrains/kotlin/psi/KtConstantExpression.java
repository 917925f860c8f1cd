// Stands in for the IDE host: a number, boolean, character or null literal.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.KtNodeTypes;

public class KtConstantExpression extends KtElementImpl implements KtExpression {
  @Override
  public @NotNull IElementType getElementType() {
    String text = getText();
    return text.equals("true") || text.equals("false") ? KtNodeTypes.BOOLEAN_CONSTANT
           : text.equals("null") ? KtNodeTypes.NULL : text.startsWith("'") ? KtNodeTypes.CHARACTER_CONSTANT : KtNodeTypes.INTEGER_CONSTANT;
  }
}
