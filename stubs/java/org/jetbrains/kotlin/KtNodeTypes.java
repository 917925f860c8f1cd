// Stands in for the IDE host: the types of Kotlin constant expressions.
package org.jetbrains.kotlin;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.kotlin.idea.KotlinLanguage;

public interface KtNodeTypes {
  IElementType BOOLEAN_CONSTANT = new IElementType("BOOLEAN_CONSTANT", KotlinLanguage.INSTANCE);
  IElementType NULL = new IElementType("NULL", KotlinLanguage.INSTANCE);
  IElementType CHARACTER_CONSTANT = new IElementType("CHARACTER_CONSTANT", KotlinLanguage.INSTANCE);
  IElementType INTEGER_CONSTANT = new IElementType("INTEGER_CONSTANT", KotlinLanguage.INSTANCE);
}
