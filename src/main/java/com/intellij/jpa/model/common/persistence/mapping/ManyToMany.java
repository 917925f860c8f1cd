package com.intellij.jpa.model.common.persistence.mapping;

public interface ManyToMany extends AttributeBase {
}
