// Stands in for the IDE host: the base URL of the service that libraries and drivers are downloaded from, the setting idea.download.service.url.
package com.intellij.facet.frameworks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LibrariesDownloadConnectionService {
  private static final LibrariesDownloadConnectionService ourInstance = new LibrariesDownloadConnectionService();

  public static @NotNull LibrariesDownloadConnectionService getInstance() {
    return ourInstance;
  }

  public @Nullable String getServiceUrl() {
    return System.getProperty("idea.download.service.url");
  }
}
