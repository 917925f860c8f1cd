// Stands in for the IDE host: a Kotlin element with children; its type is its kind of element.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.idea.KotlinLanguage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KtElementImpl extends KtTreeNode implements KtElement {
  private static final Map<Class<?>, IElementType> TYPES = new ConcurrentHashMap<>();

  @Override
  public @NotNull IElementType getElementType() {
    return TYPES.computeIfAbsent(getClass(), c -> new IElementType(c.getSimpleName(), KotlinLanguage.INSTANCE));
  }
}
