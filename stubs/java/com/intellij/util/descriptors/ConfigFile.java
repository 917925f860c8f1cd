// Stands in for the IDE host: a descriptor file of a facet, found by its URL.
package com.intellij.util.descriptors;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigFile {
  private final Project myProject;
  private final ConfigFileInfo myInfo;

  public ConfigFile(@NotNull Project project, @NotNull ConfigFileInfo info) {
    myProject = project;
    myInfo = info;
  }

  public @NotNull ConfigFileInfo getInfo() {
    return myInfo;
  }

  public @NotNull ConfigFileMetaData getMetaData() {
    return myInfo.getMetaData();
  }

  public @NotNull String getUrl() {
    return myInfo.getUrl();
  }

  public @Nullable VirtualFile getVirtualFile() {
    // Only file URLs or plain paths resolve here; the real config file follows its URL through a
    // file pointer, so other schemes such as jar work too.
    return LocalFileSystem.getInstance().findFileByPath(myInfo.getUrl().replaceFirst("^file://", ""));
  }

  public @Nullable PsiFile getPsiFile() {
    return getXmlFile();
  }

  public @Nullable XmlFile getXmlFile() {
    VirtualFile file = getVirtualFile();
    return file == null ? null : (XmlFile)PsiManager.getInstance(myProject).findFile(file);
  }
}
