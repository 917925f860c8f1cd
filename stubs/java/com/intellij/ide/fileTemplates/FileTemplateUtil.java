// Stands in for the IDE host: writes a file from a template into a directory; a Java file's classes join the project's.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.PsiShortNamesCache;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class FileTemplateUtil {
  private FileTemplateUtil() {
  }

  /** Writes fileName.extension merged from the template; returns the first class of a Java file, else the file. */
  public static @NotNull PsiElement createFromTemplate(@NotNull FileTemplate template, @NotNull String fileName, @NotNull Properties props,
                                                      @NotNull PsiDirectory directory) throws Exception {
    Path path = directory.getVirtualFile().toNioPath().resolve(fileName + "." + template.getExtension());
    if (Files.exists(path)) throw new IncorrectOperationException("File " + path + " already exists");
    Files.writeString(path, template.getText(props));
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
    PsiFile psiFile = file == null ? null : PsiManager.getInstance(directory.getProject()).findFile(file);
    if (psiFile == null) throw new IncorrectOperationException("No PSI for " + path);
    if (!(psiFile instanceof PsiJavaFile javaFile) || javaFile.getClasses().length == 0) return psiFile;
    PsiShortNamesCache cache = PsiShortNamesCache.getInstance(directory.getProject());
    List<PsiClass> classes = new ArrayList<>(cache.getAllClasses());
    classes.addAll(List.of(javaFile.getClasses()));
    cache.setClasses(classes);
    return javaFile.getClasses()[0];
  }
}
