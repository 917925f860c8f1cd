// Stands in for the IDE host: a directory of the project; its children are its directories and the files PSI knows.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class PsiDirectory extends UserDataHolderBase implements PsiFileSystemItem {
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
  public @NotNull Language getLanguage() {
    return Language.ANY;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return Arrays.stream(myFile.getChildren())
      .map(f -> f.isDirectory() ? new PsiDirectory(myProject, f) : getManager().findFile(f))
      .filter(Objects::nonNull).toArray(PsiElement[]::new);
  }

  @Override
  public @Nullable PsiDirectory getParent() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : new PsiDirectory(myProject, parent);
  }

  @Override
  public @Nullable PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  @Override
  public @Nullable PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  @Override
  public @Nullable PsiElement getNextSibling() {
    return sibling(1);
  }

  @Override
  public @Nullable PsiElement getPrevSibling() {
    return sibling(-1);
  }

  private @Nullable PsiElement sibling(int step) {
    PsiDirectory parent = getParent();
    List<PsiElement> siblings = parent == null ? List.of() : List.of(parent.getChildren());
    int index = siblings.indexOf(this);
    return index < 0 || index + step < 0 || index + step >= siblings.size() ? null : siblings.get(index + step);
  }

  /** A directory is in no file and has no text. */
  @Override
  public @Nullable PsiFile getContainingFile() {
    return null;
  }

  @Override
  public @Nullable TextRange getTextRange() {
    return null;
  }

  @Override
  public @Nullable String getText() {
    return null;
  }

  @Override
  public @Nullable ASTNode getNode() {
    return null;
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

  public @Nullable PsiDirectory findSubdirectory(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child != null && child.isDirectory() ? new PsiDirectory(myProject, child) : null;
  }

  public @NotNull PsiDirectory createSubdirectory(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    try {
      // Creates the directory directly on disk with NIO, while IntelliJ creates it through the
      // virtual file system, so its listeners see the change.
      java.nio.file.Path path = java.nio.file.Files.createDirectory(myFile.toNioPath().resolve(name));
      return new PsiDirectory(myProject, java.util.Objects.requireNonNull(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path)));
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException("Cannot create " + name + " in " + myFile.getPath() + ": " + e.getMessage());
    }
  }

  public boolean isWritable() {
    return java.nio.file.Files.isWritable(getVirtualFile().toNioPath());
  }
}
