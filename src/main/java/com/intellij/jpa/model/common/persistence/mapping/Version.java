package com.intellij.jpa.model.common.persistence.mapping;

public interface Version extends AttributeBase {
}
