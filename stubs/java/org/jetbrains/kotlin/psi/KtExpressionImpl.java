// Stands in for the IDE host: a Kotlin expression whose parts no caller reads apart (a binary expression, a lambda, a block...): its nodes as they are written.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.tree.IElementType;

public class KtExpressionImpl extends KtElementImpl implements KtExpression {
  KtExpressionImpl() {
  }

  KtExpressionImpl(IElementType type) {
    super(type);
  }
}
