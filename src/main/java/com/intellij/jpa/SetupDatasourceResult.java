package com.intellij.jpa;

/**
 * How the fix that sets up a unit's data source ended.
 */
public enum SetupDatasourceResult {
  ASSIGN_DATASOURCE, CREATE_DATASOURCE, CANCEL
}
