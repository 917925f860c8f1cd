package com.intellij.jpa.jpb.model.backend.ed.annotation.attr;

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation;

/**
 * A validation constraint annotation (javax or jakarta validation) of an attribute, written where the model's
 * constraints ask for it.
 */
public abstract class AbstractConstraintAnnotation extends Annotation {
}
