package com.intellij.jpa.jpb.model.model;

import java.util.List;

/**
 * An enum class of the entity model, with its constants.
 */
public abstract class EnumType {
  public abstract String getPackageName();

  public abstract String getClassName();

  public abstract String getFqn();

  public abstract String getLabel();

  public abstract List<Value> getValues();

  /** A constant of the enum. */
  public record Value(String name) {
  }
}
