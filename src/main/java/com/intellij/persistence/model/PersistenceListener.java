package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;

/**
 * A listener of a mapped class's lifecycle.
 */
public interface PersistenceListener extends CommonModelElement {
}
