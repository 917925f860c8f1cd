package com.intellij.jpa.model.common.persistence.mapping;

public interface Transient extends AttributeBase {
}
