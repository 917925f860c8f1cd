// Stands in for the IDE host: creates Java classes in directories of source roots.
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.search.PsiShortNamesCache;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class JavaDirectoryService {
  private static final JavaDirectoryService ourInstance = new JavaDirectoryService();

  public static @NotNull JavaDirectoryService getInstance() {
    return ourInstance;
  }

  /** The package of a directory under a source root; null outside source roots. */
  public @Nullable String getPackageName(@NotNull PsiDirectory directory) {
    Path path = directory.getVirtualFile().toNioPath();
    Module module = ModuleUtilCore.findModuleForFile(directory.getVirtualFile(), directory.getProject());
    if (module == null) return null;
    for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
      if (path.startsWith(root.toNioPath())) return root.toNioPath().relativize(path).toString().replace(java.io.File.separatorChar, '.');
    }
    return null;
  }

  public @Nullable PsiPackage getPackage(@NotNull PsiDirectory directory) {
    String name = getPackageName(directory);
    return name == null ? null : JavaPsiFacade.getInstance(directory.getProject()).findPackage(name);
  }

  /** Writes a new public class into the directory and lists it among the project's classes. */
  public @NotNull PsiClass createClass(@NotNull PsiDirectory directory, @NotNull String name) throws IncorrectOperationException {
    return create(directory, name, "class");
  }

  public @NotNull PsiClass createInterface(@NotNull PsiDirectory directory, @NotNull String name) throws IncorrectOperationException {
    return create(directory, name, "interface");
  }

  /**
   * Unlike IntelliJ, which fills a new class from its file template, this stub writes fixed text:
   * a package line when the directory has a package, then an empty public class or interface.
   */
  private @NotNull PsiClass create(@NotNull PsiDirectory directory, @NotNull String name, String kind) throws IncorrectOperationException {
    Path file = directory.getVirtualFile().toNioPath().resolve(name + ".java");
    if (Files.exists(file)) throw new IncorrectOperationException("Class " + name + " already exists in " + directory.getVirtualFile().getPath());
    String packageName = getPackageName(directory);
    String text = (packageName == null || packageName.isEmpty() ? "" : "package " + packageName + ";\n\n") + "public " + kind + " " + name + " {\n}\n";
    try {
      Files.writeString(file, text);
    }
    catch (IOException e) {
      throw new IncorrectOperationException("Cannot write " + file + ": " + e.getMessage());
    }
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByNioFile(file);
    PsiClass psiClass = JavaFileManager.getInstance(directory.getProject()).getFile(virtualFile).getClasses()[0];
    PsiShortNamesCache cache = PsiShortNamesCache.getInstance(directory.getProject());
    List<PsiClass> classes = new ArrayList<>(cache.getAllClasses());
    classes.add(psiClass);
    cache.setClasses(classes);
    return psiClass;
  }
}
