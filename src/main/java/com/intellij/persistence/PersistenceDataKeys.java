package com.intellij.persistence;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;

/**
 * The persistence model elements a view selects. A *_CONTEXT key holds the element that is itself selected, the other
 * keys also the ones that contain the selection.
 */
public final class PersistenceDataKeys {
  public static final DataKey<PersistenceFacet> PERSISTENCE_FACET = DataKey.create("PERSISTENCE_FACET");
  public static final DataKey<PersistenceFacet> PERSISTENCE_FACET_CONTEXT = DataKey.create("PERSISTENCE_FACET_CONTEXT");
  public static final DataKey<PersistencePackage> PERSISTENCE_UNIT = DataKey.create("PERSISTENCE_UNIT");
  public static final DataKey<PersistencePackage> PERSISTENCE_UNIT_CONTEXT = DataKey.create("PERSISTENCE_UNIT_CONTEXT");
  public static final DataKey<PersistentObject> PERSISTENT_OBJECT = DataKey.create("PERSISTENT_OBJECT");
  public static final DataKey<PersistentObject> PERSISTENT_OBJECT_CONTEXT = DataKey.create("PERSISTENT_OBJECT_CONTEXT");
  public static final DataKey<CommonModelElement> MODEL_ELEMENT_CONTEXT = DataKey.create("MODEL_ELEMENT_CONTEXT");

  private PersistenceDataKeys() {
  }
}
