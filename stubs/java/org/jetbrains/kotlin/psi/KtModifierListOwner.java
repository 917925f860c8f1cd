// Stands in for the IDE host: a Kotlin element with modifiers and annotations in front of it.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken;

import java.util.List;

public interface KtModifierListOwner extends KtAnnotated {
  @Nullable KtModifierList getModifierList();

  default boolean hasModifier(@NotNull KtModifierKeywordToken modifier) {
    KtModifierList list = getModifierList();
    return list != null && list.hasModifier(modifier);
  }

  @Override
  default @NotNull List<KtAnnotationEntry> getAnnotationEntries() {
    KtModifierList list = getModifierList();
    return list == null ? List.of() : list.getAnnotationEntries();
  }

  /** Puts the annotation first in front of the element (after its KDoc comment); returns it as it stands there. */
  default @NotNull KtAnnotationEntry addAnnotationEntry(@NotNull KtAnnotationEntry annotationEntry) {
    KtNode owner = (KtNode)this;
    KtModifierList list = getModifierList();
    if (list != null) return (KtAnnotationEntry)list.addAt(0, annotationEntry);
    list = new KtModifierList();
    int index = 0;
    while (index < owner.myKids.size() && (owner.myKids.get(index) instanceof KtComment || owner.myKids.get(index) instanceof KtWhiteSpace)) index++;
    owner.insert(index, list);
    KtAnnotationEntry added = (KtAnnotationEntry)list.add(annotationEntry);
    owner.separate(index + 1);
    return added;
  }
}
