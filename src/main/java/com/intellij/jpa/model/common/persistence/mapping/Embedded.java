package com.intellij.jpa.model.common.persistence.mapping;

public interface Embedded extends AttributeBase {
}
