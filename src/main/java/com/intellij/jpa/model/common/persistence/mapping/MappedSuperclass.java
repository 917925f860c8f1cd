package com.intellij.jpa.model.common.persistence.mapping;

public interface MappedSuperclass extends EntityBase {
}
