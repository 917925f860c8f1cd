package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEntity;

public interface Entity extends EntityBase, PersistentEntity {
}
