package com.intellij.jpa.model.common.persistence.mapping;

public interface Id extends AttributeBase {
}
