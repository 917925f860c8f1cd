// Stands in for the IDE host: the node types of the Kotlin syntax tree; a node class without one here is its own type.
package org.jetbrains.kotlin;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.kotlin.idea.KotlinLanguage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface KtNodeTypes {
  Map<String, IElementType> BY_NAME = new ConcurrentHashMap<>();

  IElementType BOOLEAN_CONSTANT = of("BOOLEAN_CONSTANT");
  IElementType INTEGER_CONSTANT = of("INTEGER_CONSTANT");
  IElementType FLOAT_CONSTANT = of("FLOAT_CONSTANT");
  IElementType CHARACTER_CONSTANT = of("CHARACTER_CONSTANT");
  IElementType NULL = of("NULL");

  static IElementType of(String name) {
    return BY_NAME.computeIfAbsent(name, n -> new IElementType(n, KotlinLanguage.INSTANCE));
  }
}
