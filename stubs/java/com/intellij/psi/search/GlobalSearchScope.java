// Stands in for the IDE host: a set of files to search: the whole project, one module (with what it depends on, or not), or given files.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Set;

public class GlobalSearchScope {
  private final Project myProject;
  private final Module myModule;
  private final boolean myWithDependencies;
  private final @Nullable Set<VirtualFile> myFiles;

  protected GlobalSearchScope(@NotNull Project project, @Nullable Module module) {
    this(project, module, true, null);
  }

  private GlobalSearchScope(@NotNull Project project, @Nullable Module module, boolean withDependencies, @Nullable Set<VirtualFile> files) {
    myProject = project;
    myModule = module;
    myWithDependencies = withDependencies;
    myFiles = files;
  }

  /**
   * Gives the same scope as projectScope, unlike IntelliJ, where allScope also covers libraries
   * while projectScope covers project content only.
   */
  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return new GlobalSearchScope(project, null);
  }

  public static @NotNull GlobalSearchScope projectScope(@NotNull Project project) {
    return new GlobalSearchScope(project, null);
  }

  public static @NotNull GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module) {
    return new GlobalSearchScope(module.getProject(), module);
  }

  /**
   * Gives the same scope as moduleWithDependenciesAndLibrariesScope, unlike IntelliJ, where only
   * that one also covers libraries.
   */
  public static @NotNull GlobalSearchScope moduleWithDependenciesScope(@NotNull Module module) {
    return new GlobalSearchScope(module.getProject(), module);
  }

  public static @NotNull GlobalSearchScope moduleScope(@NotNull Module module) {
    return new GlobalSearchScope(module.getProject(), module, false, null);
  }

  public static @NotNull GlobalSearchScope filesScope(@NotNull Project project, @NotNull Collection<? extends VirtualFile> files) {
    return new GlobalSearchScope(project, null, true, Set.copyOf(files));
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @Nullable Module getModule() {
    return myModule;
  }

  public boolean contains(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (myFiles != null) return file != null && myFiles.contains(file.getVirtualFile());
    if (myModule == null || myWithDependencies) return myModule == null || myModule.contains(element);
    return file != null && ModuleUtilCore.findModuleForPsiElement(file) == myModule;
  }

  public boolean contains(@NotNull VirtualFile file) {
    if (myFiles != null) return myFiles.contains(file);
    Module module = ModuleUtilCore.findModuleForFile(file, myProject);
    return myModule == null || module == myModule || myWithDependencies && (module == null || myModule.getDependencies().contains(module));
  }

  public boolean accept(@NotNull VirtualFile file) {
    return contains(file);
  }
}
