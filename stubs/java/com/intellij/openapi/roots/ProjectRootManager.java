// Stands in for the IDE host: counts changes of the project's roots and libraries; the project's SDK (at first the JDK
// the host runs on, as the host gives a project it imports) and its file index.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectRootManager extends SimpleModificationTracker {
  private final ProjectFileIndex myFileIndex;
  private Sdk myProjectSdk = JavaSdk.getInstance().getSdks().get(0);

  public ProjectRootManager(Project project) {
    myFileIndex = new ProjectFileIndex(project);
  }

  public static @NotNull ProjectRootManager getInstance(@NotNull Project project) {
    return project.getService(ProjectRootManager.class);
  }

  public @NotNull ProjectFileIndex getFileIndex() {
    return myFileIndex;
  }

  public @Nullable Sdk getProjectSdk() {
    return myProjectSdk;
  }

  public void setProjectSdk(@Nullable Sdk sdk) {
    myProjectSdk = sdk;
    incModificationCount();
  }
}
