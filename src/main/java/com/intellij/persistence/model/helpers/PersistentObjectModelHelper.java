/*
 * Lists only the attributes a mapped class declares itself; PersistenceModelBrowser walks up the
 * superclasses to add inherited ones.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistentAttribute;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface PersistentObjectModelHelper {
  /** The attributes the class itself declares. */
  @NotNull List<? extends PersistentAttribute> getAttributes();
}
