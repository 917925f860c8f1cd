package com.intellij.jpa.model.common.persistence.mapping;

public interface ManyToOne extends AttributeBase {
}
