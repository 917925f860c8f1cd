// Stands in for the IDE host: the project's Kotlin files, read into the stand-in tree once each; edited files are formatted and written back.
package org.jetbrains.kotlin.idea;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.psi.KtClassOrObject;
import org.jetbrains.kotlin.psi.KtFile;
import org.jetbrains.kotlin.psi.KtFormatter;
import org.jetbrains.kotlin.psi.KtParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KotlinFileManager {
  private final Project myProject;
  private final Map<VirtualFile, KtFile> myFiles = new LinkedHashMap<>();
  private final Set<KtFile> myModified = new LinkedHashSet<>();

  public KotlinFileManager(Project project) {
    myProject = project;
  }

  public static @NotNull KotlinFileManager getInstance(@NotNull Project project) {
    return project.getService(KotlinFileManager.class);
  }

  public synchronized @NotNull KtFile getFile(@NotNull VirtualFile file) {
    return myFiles.computeIfAbsent(file, f -> {
      try {
        return KtParser.parseFile(Files.readString(f.toNioPath()), new KtFile(f.getName(), f), myProject, false);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  /** Reads the Kotlin files of the given roots. */
  public void index(@NotNull List<VirtualFile> roots) {
    for (VirtualFile root : roots) collect(root);
  }

  private void collect(VirtualFile dir) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collect(child);
      else if ("kt".equals(child.getExtension())) getFile(child);
    }
  }

  /** A class or object of the project's Kotlin files by its qualified name (nested ones with dots). */
  public synchronized @Nullable KtClassOrObject findClass(@NotNull String qualifiedName) {
    // Only files already read through getFile or index are searched; the IDE's index-backed class
    // lookup sees every Kotlin file in scope without such a step.
    for (KtFile file : myFiles.values()) {
      KtClassOrObject found = find(file.getDeclarations(), qualifiedName);
      if (found != null) return found;
    }
    return null;
  }

  private static KtClassOrObject find(List<?> declarations, String qualifiedName) {
    for (Object declaration : declarations) {
      if (declaration instanceof KtClassOrObject c && c.getFqName() != null) {
        if (qualifiedName.equals(c.getFqName().asString())) return c;
        if (qualifiedName.startsWith(c.getFqName().asString() + ".")) {
          KtClassOrObject inner = find(c.getDeclarations(), qualifiedName);
          if (inner != null) return inner;
        }
      }
    }
    return null;
  }

  public synchronized void markModified(@NotNull KtFile file) {
    myModified.add(file);
  }

  /** Formats the edited files and writes back those whose text changed; returns them. */
  public synchronized @NotNull List<KtFile> saveAll() {
    List<KtFile> saved = new ArrayList<>();
    for (KtFile file : myModified) {
      KtFormatter.format(file);
      try {
        if (Files.readString(file.getVirtualFile().toNioPath()).equals(file.getText())) continue;
        Files.writeString(file.getVirtualFile().toNioPath(), file.getText());
        saved.add(file);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    myModified.clear();
    return saved;
  }
}
