package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentObject;

public interface Embeddable extends PersistentObject {
}
