package com.intellij.jpa.model.common.persistence.mapping;

public interface EmbeddedId extends AttributeBase {
}
