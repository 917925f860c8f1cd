/*
 * Node types for query PSI, all registered under the base JPQL language whatever the file's
 * dialect.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class QlElementType extends IElementType {
  public QlElementType(@NonNls @NotNull String debugName) {
    super(debugName, JpqlLanguage.JPQL);
  }
}
