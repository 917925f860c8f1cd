package com.intellij.jpa.model.common.persistence.mapping;

public interface OneToMany extends AttributeBase {
}
