/*
 * Declares the entity-register file index under a fixed string ID; its keys are strings, and no
 * values are stored (Void).
 */
package com.intellij.jpa.jpb.model.backend.ed.indexing;

import com.intellij.util.indexing.ID;

import org.jetbrains.annotations.NotNull;

public class JpaEntityRegisterFileIndex extends EntityRegisterFileIndex {
  private static final String INDEX_ID = "com.intellij.jpa.jpb.model.EntityRegisterFileIndex";

  @NotNull
  public static final ID<String, Void> NAME = ID.create(INDEX_ID);

  @Override
  @NotNull
  public ID<String, Void> getName() {
    return NAME;
  }
}
