package com.intellij.jpa.jpb.model.backend.ed.annotation.attr;

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import org.jetbrains.annotations.NotNull;

/**
 * An annotation of an association (@ManyToOne, @OneToMany, ...) or of its mapping.
 */
public abstract class AbstractCardinalityAnnotation extends Annotation {
  /** Whether the attribute is a persistent association. */
  public static boolean insertCondition(@NotNull EntityAttribute attribute) {
    return attribute.getCardinality() != null && !attribute.isTransient();
  }
}
