package com.intellij.jpa.jpb.model.backend.ed.annotation;

import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotationHelper {
  private AnnotationHelper() {
  }

  /** The text as a Java string literal; null as the empty string. */
  public static @NotNull String wrap(@Nullable String text) {
    return "\"" + StringUtil.escapeStringCharacters(StringUtil.notNullize(text)) + "\"";
  }

  /** Whether the attribute refers to an entity (not to an embeddable or a mapped superclass). */
  public static boolean isEntity(@NotNull EntityAttribute attribute) {
    return attribute.getType() instanceof Entity entity && entity.isPersistentEntity();
  }
}
