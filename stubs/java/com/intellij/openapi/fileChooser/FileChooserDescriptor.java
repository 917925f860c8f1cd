// Stands in for the IDE host: what a file chooser offers: files or folders, its roots, which files it shows.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;
  private final List<VirtualFile> myRoots = new ArrayList<>();
  private String myTitle = "";

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
  }

  public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
    return myFileFilter == null || myFileFilter.value(file);
  }

  /** Whether the chooser accepts the file as a choice. */
  public boolean isFileSelectable(@NotNull VirtualFile file) {
    return file.isDirectory() ? myChooseFolders : myChooseFiles && isFileVisible(file, false);
  }

  public void setRoots(@NotNull List<? extends VirtualFile> roots) {
    myRoots.clear();
    myRoots.addAll(roots);
  }

  public @NotNull List<VirtualFile> getRoots() {
    return myRoots;
  }

  private final java.util.Map<String, Object> myData = new java.util.HashMap<>();

  /** Data for the chooser's context, such as the module it browses for. */
  public <T> void putUserData(@NotNull com.intellij.openapi.actionSystem.DataKey<T> key, T data) {
    myData.put(key.getName(), data);
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  private com.intellij.openapi.util.Condition<? super VirtualFile> myFileFilter;

  public FileChooserDescriptor withRoots(@NotNull List<? extends VirtualFile> roots) {
    setRoots(roots);
    return this;
  }

  /** The files it shows (and so accepts). */
  public FileChooserDescriptor withFileFilter(@org.jetbrains.annotations.Nullable com.intellij.openapi.util.Condition<? super VirtualFile> filter) {
    myFileFilter = filter;
    return this;
  }

  /** The stand-in's chooser always shows its roots themselves, so this changes nothing. */
  public FileChooserDescriptor withTreeRootVisible(boolean visible) {
    return this;
  }

  private boolean myForcedToUseIdeaFileChooser;

  /** Whether the host's own chooser is asked for rather than the system's; the stand-in host has only its own. */
  public void setForcedToUseIdeaFileChooser(boolean forced) {
    myForcedToUseIdeaFileChooser = forced;
  }

  public boolean isForcedToUseIdeaFileChooser() {
    return myForcedToUseIdeaFileChooser;
  }
}
