package com.intellij.jpa.jpb.model.backend.ed.annotation.attr.constraint;

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import org.jetbrains.annotations.NotNull;

/**
 * An annotation that describes the column of an attribute.
 */
public abstract class AbstractColumnAnnotation extends Annotation {
  /** Whether the attribute has a column that annotations describe: persistent, of an entity that no mapping file maps. */
  public static boolean insertCondition(@NotNull EntityAttribute attribute, @NotNull Entity entity) {
    return !attribute.isTransient() && !entity.isRegisterInMetaData();
  }
}
