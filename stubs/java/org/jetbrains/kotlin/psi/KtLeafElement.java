// Stands in for the IDE host: a token of Kotlin source in the syntax tree.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class KtLeafElement extends KtNode {
  private final IElementType myType;
  private final String myText;

  KtLeafElement(@NotNull IElementType type, @NotNull String text) {
    myType = type;
    myText = text;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  void collectText(StringBuilder text) {
    text.append(myText);
  }

  @Override
  KtNode copyNode() {
    return KtParsing.leaf(myType, myText);
  }

  @Override
  public String toString() {
    return myType + "(" + myText + ")";
  }
}
