// Stands in for the IDE host: a module of a project: a folder with a pom.xml, its source roots, libraries and module dependencies.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This stub's module never reports itself disposed, unlike IntelliJ, where isDisposed turns true
 * once the module has been disposed.
 */
public class Module extends ComponentManager {
  private final String myName;
  private final Project myProject;
  private final VirtualFile myContentRoot;
  private final Map<VirtualFile, JpsModuleSourceRootType<?>> mySourceRoots = new LinkedHashMap<>();
  private final Set<String> myLibraries = new LinkedHashSet<>();
  private final List<Module> myDependencies = new ArrayList<>();

  public Module(@NotNull String name, @NotNull Project project) {
    this(name, project, null);
  }

  public Module(@NotNull String name, @NotNull Project project, @Nullable VirtualFile contentRoot) {
    myName = name;
    myProject = project;
    myContentRoot = contentRoot;
  }

  @Override
  protected @NotNull String getServiceLevel() {
    return "module";
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @Nullable VirtualFile getContentRoot() {
    return myContentRoot;
  }

  public @NotNull Map<VirtualFile, JpsModuleSourceRootType<?>> getSourceRootMap() {
    return mySourceRoots;
  }

  /** Library coordinates "groupId:artifactId". */
  public @NotNull Set<String> getLibraries() {
    return myLibraries;
  }

  public @NotNull List<Module> getDependencies() {
    return myDependencies;
  }

  public boolean isDisposed() {
    return false;
  }

  /** Whether an element's file lies in this module or in a module it depends on. */
  public boolean contains(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    Module module = file == null ? null : ModuleUtilCore.findModuleForPsiElement(file);
    return module == null || module == this || myDependencies.contains(module);
  }

  @Override
  public String toString() {
    return "Module " + myName;
  }
}
