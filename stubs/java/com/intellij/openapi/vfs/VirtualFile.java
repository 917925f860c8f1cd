// Stands in for the IDE host: a file or folder on the local disk.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  private final Path myPath;

  VirtualFile(@NotNull Path path) {
    myPath = path.toAbsolutePath().normalize();
  }

  public @NotNull Path toNioPath() {
    return myPath;
  }

  public @NotNull String getName() {
    return myPath.getFileName() == null ? myPath.toString() : myPath.getFileName().toString();
  }

  public @NotNull String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public @Nullable String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public @NotNull String getPath() {
    return myPath.toString().replace('\\', '/');
  }

  public @NotNull String getUrl() {
    return "file://" + getPath();
  }

  /** Every file of the stand-in host is on the local disk. */
  public boolean isInLocalFileSystem() {
    // Fixed true here, while IntelliJ gives false for files inside jars.
    return true;
  }

    public boolean isDirectory() {
    return Files.isDirectory(myPath);
  }

  public boolean isValid() {
    // Checks the disk on each call, unlike IntelliJ, where validity follows the refreshed virtual
    // file system.
    return Files.exists(myPath);
  }

  public boolean exists() {
    return isValid();
  }

  public @Nullable VirtualFile getParent() {
    return myPath.getParent() == null ? null : new VirtualFile(myPath.getParent());
  }

  public VirtualFile @NotNull [] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    try (Stream<Path> list = Files.list(myPath)) {
      return list.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public @Nullable VirtualFile findChild(@NotNull String name) {
    Path child = myPath.resolve(name);
    return Files.exists(child) ? new VirtualFile(child) : null;
  }

  public @Nullable VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    Path child = myPath.resolve(relativePath);
    return Files.exists(child) ? new VirtualFile(child) : null;
  }

  public long getLength() {
    try {
      return Files.size(myPath);
    }
    catch (IOException e) {
      return 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    // Equal by path, since each lookup makes a new object; IntelliJ keeps one object per file.
    return o instanceof VirtualFile file && file.myPath.equals(myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  @Override
  public String toString() {
    return getUrl();
  }

  public @NotNull String getPresentableUrl() {
    return myPath.toString();
  }
}
