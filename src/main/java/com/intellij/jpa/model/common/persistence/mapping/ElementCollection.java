package com.intellij.jpa.model.common.persistence.mapping;

public interface ElementCollection extends AttributeBase {
}
