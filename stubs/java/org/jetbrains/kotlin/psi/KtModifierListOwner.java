// Stands in for the IDE host: a Kotlin declaration with modifiers and annotations.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken;

public interface KtModifierListOwner extends KtAnnotated {
  @Nullable KtModifierList getModifierList();

  boolean hasModifier(@NotNull KtModifierKeywordToken modifier);

  /** Adds the modifier in its place among the others; a modifier of the same kind (visibility, modality) is replaced. */
  void addModifier(@NotNull KtModifierKeywordToken modifier);

  void removeModifier(@NotNull KtModifierKeywordToken modifier);

  /** Adds the annotation first in its modifier list (made when there is none); returns it as it stands there. */
  @NotNull KtAnnotationEntry addAnnotationEntry(@NotNull KtAnnotationEntry annotationEntry);
}
