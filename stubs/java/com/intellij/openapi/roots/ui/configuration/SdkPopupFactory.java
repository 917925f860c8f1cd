// Stands in for the IDE host: the popup that picks an SDK of a kind among those the host knows, by name (without a
// display, the runner's answer names it; "OK" takes the first); the choice may become the project's SDK.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.function.Consumer;

public final class SdkPopupFactory {
  private Project myProject;
  private JavaSdk mySdkType = JavaSdk.getInstance();
  private boolean myUpdateProjectSdk;
  private Consumer<Sdk> myOnSelected = sdk -> {};

  private SdkPopupFactory() {
  }

  public static @NotNull SdkPopupFactory newBuilder() {
    return new SdkPopupFactory();
  }

  public @NotNull SdkPopupFactory withProject(Project project) {
    myProject = project;
    return this;
  }

  public @NotNull SdkPopupFactory withSdkType(@NotNull JavaSdk sdkType) {
    mySdkType = sdkType;
    return this;
  }

  public @NotNull SdkPopupFactory updateProjectSdkFromSelection() {
    myUpdateProjectSdk = true;
    return this;
  }

  public @NotNull SdkPopupFactory onSdkSelected(@NotNull Consumer<Sdk> onSelected) {
    myOnSelected = onSelected;
    return this;
  }

  public @NotNull SdkPopupFactory buildPopup() {
    return this;
  }

  public void showInBestPositionFor(@NotNull DataContext context) {
    List<Sdk> sdks = mySdkType.getSdks();
    String name = Messages.showInputDialog(myProject, "SDKs: " + sdks.stream().map(Sdk::getName).toList(), "Select SDK", null,
                                           sdks.get(0).getName(), null);
    Sdk sdk = sdks.stream().filter(s -> s.getName().equals(name)).findFirst().orElse(null);
    if (sdk == null) return;
    if (myUpdateProjectSdk && myProject != null) ProjectRootManager.getInstance(myProject).setProjectSdk(sdk);
    myOnSelected.accept(sdk);
  }
}
