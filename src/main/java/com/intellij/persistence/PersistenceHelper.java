package com.intellij.persistence;

import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import org.jetbrains.annotations.NotNull;

/**
 * The entry to the persistence model's services.
 */
public final class PersistenceHelper {
  private static final PersistenceHelper ourHelper = new PersistenceHelper();

  public static @NotNull PersistenceHelper getHelper() {
    return ourHelper;
  }

  /** A browser over all facets, for queries that start from an element rather than a facet. */
  public @NotNull PersistenceModelBrowser getSharedModelBrowser() {
    return PersistenceCommonUtil.createSharedModelBrowser();
  }
}
