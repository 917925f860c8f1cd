package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEntity;
import org.jetbrains.annotations.NotNull;

public interface Entity extends EntityBase, PersistentEntity {
  @NotNull Table getTable();
}
