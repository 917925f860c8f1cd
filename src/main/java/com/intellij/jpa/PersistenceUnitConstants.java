package com.intellij.jpa;

import org.jetbrains.annotations.NotNull;

/**
 * The standard persistence unit properties, in their javax and jakarta names. JPA has no dialect property; the
 * Hibernate one stands for it.
 */
public enum PersistenceUnitConstants {
  CONNECTION_URL("javax.persistence.jdbc.url", "jakarta.persistence.jdbc.url"),
  USERNAME("javax.persistence.jdbc.user", "jakarta.persistence.jdbc.user"),
  PASSWORD("javax.persistence.jdbc.password", "jakarta.persistence.jdbc.password"),
  DRIVER_CLASS("javax.persistence.jdbc.driver", "jakarta.persistence.jdbc.driver"),
  DIALECT("hibernate.dialect", "hibernate.dialect");

  private final String myJavax;
  private final String myJakarta;

  PersistenceUnitConstants(String javax, String jakarta) {
    myJavax = javax;
    myJakarta = jakarta;
  }

  public @NotNull String javax() {
    return myJavax;
  }

  public @NotNull String jakarta() {
    return myJakarta;
  }
}
