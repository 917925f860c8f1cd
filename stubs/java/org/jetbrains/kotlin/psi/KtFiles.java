// Stands in for the IDE host: the project's Kotlin files, read into syntax trees once; edited files are written back.
package org.jetbrains.kotlin.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KtFiles {
  private final Project myProject;
  private final Map<VirtualFile, KtFile> myFiles = new LinkedHashMap<>();
  private final Set<KtFile> myModified = new LinkedHashSet<>();

  public KtFiles(Project project) {
    myProject = project;
  }

  public static @NotNull KtFiles getInstance(@NotNull Project project) {
    return project.getService(KtFiles.class);
  }

  public synchronized @NotNull KtFile getFile(@NotNull VirtualFile file) {
    return myFiles.computeIfAbsent(file, f -> {
      try {
        return KtParsing.parseFile(myProject, f.getName(), f, Files.readString(f.toNioPath()));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  void markModified(@NotNull KtFile file) {
    myModified.add(file);
  }

  /** Writes the edited files back to disk; returns them. */
  public synchronized @NotNull List<KtFile> saveAll() {
    List<KtFile> saved = new ArrayList<>(myModified);
    for (KtFile file : saved) {
      try {
        Files.writeString(file.getVirtualFile().toNioPath(), file.getText());
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    myModified.clear();
    return saved;
  }
}
