package com.intellij.jpa.jpb.model.backend.ed.annotation.attr.constraint;

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaJoinColumnAnnotation;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

/**
 * An annotation that describes the column of an attribute.
 */
public abstract class AbstractColumnAnnotation extends Annotation {
  /**
   * Whether the attribute has a column that annotations describe: persistent, of an entity of a module that no mapping
   * file maps, with a column value to write (an annotation without parameters is left out).
   */
  public static boolean insertCondition(@NotNull EntityAttribute attribute, @NotNull Entity entity) {
    Module module = entity.getModule();
    return !attribute.isTransient() && !entity.isRegisterInMetaData() && module != null
           && !new JpaJoinColumnAnnotation(module.getProject()).getParams(attribute, module).isEmpty();
  }
}
