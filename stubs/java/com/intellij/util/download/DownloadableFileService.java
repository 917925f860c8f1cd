// Stands in for the IDE host: describes files to download and makes their downloaders. $SERVICE_URL$ in a URL is the base URL of
// the host's download service, so lists of files that it serves name its files wherever it runs.
package com.intellij.util.download;

import com.intellij.facet.frameworks.LibrariesDownloadConnectionService;
import org.jetbrains.annotations.NotNull;

public final class DownloadableFileService {
  private static final DownloadableFileService ourInstance = new DownloadableFileService();

  public static @NotNull DownloadableFileService getInstance() {
    return ourInstance;
  }

  public @NotNull DownloadableFileDescription createFileDescription(@NotNull String downloadUrl, @NotNull String fileName) {
    String serviceUrl = LibrariesDownloadConnectionService.getInstance().getServiceUrl();
    return new DownloadableFileDescription(serviceUrl == null ? downloadUrl : downloadUrl.replace("$SERVICE_URL$", serviceUrl), fileName);
  }

  public @NotNull FileDownloader createDownloader(@NotNull DownloadableFileSetDescription description) {
    return new FileDownloader(description);
  }
}
