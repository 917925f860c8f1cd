// Stands in for the IDE host: a directory of the project.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class PsiDirectory {
  private final Project myProject;
  private final VirtualFile myFile;

  public PsiDirectory(@NotNull Project project, @NotNull VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectory other && other.myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
