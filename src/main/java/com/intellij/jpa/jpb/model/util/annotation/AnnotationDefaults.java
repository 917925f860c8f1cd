package com.intellij.jpa.jpb.model.util.annotation;

import com.intellij.jpa.jpb.model.model.Datatype;
import com.intellij.jpa.jpb.model.model.Datatypes;

/**
 * The values the persistence API takes for annotation attributes left out.
 */
public final class AnnotationDefaults {
  /** @DiscriminatorColumn(discriminatorType): STRING. */
  public static final Datatype DISCRIMINATOR_COLUMN_TYPE = Datatypes.BasicDatatype.String;

  private AnnotationDefaults() {
  }
}
