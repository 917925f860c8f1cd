// Stands in for the IDE host: downloads the files of a set into a folder, each under its name.
package com.intellij.util.download;

import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.util.io.HttpRequests;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FileDownloader {
  private final DownloadableFileSetDescription myDescription;

  FileDownloader(@NotNull DownloadableFileSetDescription description) {
    myDescription = description;
  }

  /** The downloaded files; the first failure stops the download with an IOException. */
  public @NotNull List<File> download(@NotNull File targetDir) throws IOException {
    List<File> files = new ArrayList<>();
    for (DownloadableFileDescription description : myDescription.getFiles()) {
      files.add(HttpRequests.request(description.getDownloadUrl())
                  .saveToFile(new File(targetDir, description.getDefaultFileName()), ProgressIndicatorProvider.getGlobalProgressIndicator()));
    }
    return files;
  }
}
