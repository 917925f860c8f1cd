package com.intellij.jpa.model.common.persistence.mapping;

public interface OneToOne extends AttributeBase {
}
