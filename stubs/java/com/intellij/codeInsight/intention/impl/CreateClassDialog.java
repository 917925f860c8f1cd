// Stands in for the IDE host: the dialog that names a new class and its package; without a display it takes the runner's answer for the name, and the package stays.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiNameHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaSourceRootType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class CreateClassDialog {
  private final Project myProject;
  private final String myTitle;
  private final String myPackageName;
  private final Module myModule;
  private String myClassName;

  /**
   * kind and classNameEditable are ignored in this stub; in the platform dialog, classNameEditable
   * decides whether the name field can be edited.
   */
  public CreateClassDialog(@NotNull Project project, @NotNull String title, @NotNull String targetClassName, @NotNull String targetPackageName,
                           @NotNull CreateClassKind kind, boolean classNameEditable, @Nullable Module defaultModule) {
    myProject = project;
    myTitle = title;
    myClassName = targetClassName;
    myPackageName = targetPackageName;
    myModule = defaultModule;
  }

  public boolean showAndGet() {
    String name = Messages.showInputDialog(myProject, "Class name:", myTitle, null, myClassName,
                                           new com.intellij.openapi.ui.InputValidator() {
                                             @Override
                                             public boolean checkInput(String inputString) {
                                               return PsiNameHelper.getInstance(myProject).isIdentifier(inputString);
                                             }
                                           });
    if (name == null) return false;
    myClassName = name;
    return true;
  }

  public @NotNull String getClassName() {
    return myClassName;
  }

  /** The package's directory under the module's first source root, made when missing. */
  public @Nullable PsiDirectory getTargetDirectory() {
    if (myModule == null) return null;
    List<VirtualFile> roots = ModuleRootManager.getInstance(myModule).getSourceRoots(JavaSourceRootType.SOURCE);
    if (roots.isEmpty()) return null;
    // Only the module's first source root is used; the platform dialog lets the user choose among
    // the roots.
    Path directory = roots.get(0).toNioPath().resolve(myPackageName.replace('.', '/'));
    try {
      Files.createDirectories(directory);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(directory);
    return file == null ? null : new PsiDirectory(myProject, file);
  }
}
