package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jpa.model.common.persistence.mapping.AttributeBase;

/**
 * An attribute read from the annotations of a field or getter.
 */
public interface JamAttributeBase extends AttributeBase {
}
