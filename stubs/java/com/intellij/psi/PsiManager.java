// Stands in for the IDE host: the project's entry to PSI: finds the PSI of a file by its type, one per file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.lang.properties.psi.impl.PropertiesFileImpl;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.xml.XmlFile;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiManager {
  private final Project myProject;
  private final Map<VirtualFile, XmlFile> myXmlFiles = new HashMap<>();
  private final Map<VirtualFile, PsiFile> myTextFiles = new HashMap<>();

  public PsiManager(Project project) {
    myProject = project;
  }

  public static @NotNull PsiManager getInstance(@NotNull Project project) {
    return project.getService(PsiManager.class);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return com.intellij.psi.util.PsiModificationTracker.getInstance(myProject);
  }

  public synchronized @NotNull java.util.List<XmlFile> getXmlFiles() {
    return myXmlFiles.values().stream().filter(java.util.Objects::nonNull).toList();
  }

  public @Nullable PsiDirectory findDirectory(@NotNull VirtualFile file) {
    return file.isDirectory() ? new PsiDirectory(myProject, file) : null;
  }

  public synchronized @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    if (!file.isValid() || file.isDirectory()) return null;
    if ("java".equals(file.getExtension())) return JavaFileManager.getInstance(myProject).getFile(file);
    if ("kt".equals(file.getExtension())) return org.jetbrains.kotlin.idea.KotlinFileManager.getInstance(myProject).getFile(file);
    if ("properties".equals(file.getExtension())) return myTextFiles.computeIfAbsent(file, f -> new PropertiesFileImpl(myProject, f));
    if ("yml".equals(file.getExtension()) || "yaml".equals(file.getExtension())) {
      return myTextFiles.computeIfAbsent(file, f -> new org.jetbrains.yaml.psi.YAMLFile(myProject, f));
    }
    if ("xml".equals(file.getExtension())) {
      return myXmlFiles.computeIfAbsent(file, f -> {
        try {
          return new XmlFileImpl(myProject, f);
        }
        catch (Exception e) {
          return null;
        }
      });
    }
    // Other extensions give null here, unlike IntelliJ, whose PsiManager gives a PSI file, such as
    // plain text or binary, for a valid file that is not a directory.
    return null;
  }
}
