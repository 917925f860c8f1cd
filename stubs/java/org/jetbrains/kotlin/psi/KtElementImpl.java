// Stands in for the IDE host: a composite node of Kotlin PSI; one of no particular class holds its nodes as they are written.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.KtNodeTypes;

public class KtElementImpl extends KtNode implements KtElement {
  IElementType myType = KtNodeTypes.of(getClass().getSimpleName());

  KtElementImpl() {
  }

  KtElementImpl(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  void collectText(StringBuilder text) {
    for (KtNode kid : myKids) kid.collectText(text);
  }

  @Override
  KtNode copyNode() {
    try {
      var constructor = getClass().getDeclaredConstructor();
      constructor.setAccessible(true);
      KtElementImpl copy = constructor.newInstance();
      copy.myType = myType;
      return copy;
    }
    catch (ReflectiveOperationException e) {
      throw new IncorrectOperationException("Cannot copy " + this);
    }
  }

  @Override
  public @NotNull KtFile getContainingKtFile() {
    return (KtFile)getContainingFile();
  }
}
