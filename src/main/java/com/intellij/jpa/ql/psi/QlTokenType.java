package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token of the query language; its debug name is the token's text for keywords and punctuation.
 */
public class QlTokenType extends IElementType {
  public QlTokenType(@NonNls @NotNull String debugName) {
    super(debugName, JpqlLanguage.JPQL);
  }
}
