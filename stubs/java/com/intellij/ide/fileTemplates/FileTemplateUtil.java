// Stands in for the IDE host: file templates merged with Apache Velocity; writes a file from a template into a directory,
// and a Java file's classes join the project's.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.PsiShortNamesCache;
import com.intellij.util.IncorrectOperationException;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class FileTemplateUtil {
  private static final VelocityEngine ENGINE = new VelocityEngine();

  static {
    ENGINE.init();
  }

  private FileTemplateUtil() {
  }

  /** The template's text with the attributes put in; a template that cannot be parsed or evaluated is an IOException. */
  public static @NotNull String mergeTemplate(@NotNull Map<?, ?> attributes, @NotNull String content, boolean useSystemLineSeparators)
    throws IOException {
    VelocityContext context = new VelocityContext();
    attributes.forEach((key, value) -> context.put(String.valueOf(key), value));
    StringWriter out = new StringWriter();
    try {
      ENGINE.evaluate(context, out, FileTemplateUtil.class.getSimpleName(), content);
    }
    catch (VelocityException e) {
      throw new IOException(e.getMessage().lines().findFirst().orElse(""), e);
    }
    return useSystemLineSeparators ? out.toString().replace("\n", System.lineSeparator()) : out.toString();
  }

  /** Writes fileName.extension merged from the template; returns the first class of a file that has classes, else the file. */
  public static @NotNull PsiElement createFromTemplate(@NotNull FileTemplate template, @NotNull String fileName, @NotNull Properties props,
                                                      @NotNull PsiDirectory directory) throws Exception {
    Path path = directory.getVirtualFile().toNioPath().resolve(fileName + "." + template.getExtension());
    if (Files.exists(path)) throw new IncorrectOperationException("File " + path + " already exists");
    Files.writeString(path, template.getText(props));
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
    PsiFile psiFile = file == null ? null : PsiManager.getInstance(directory.getProject()).findFile(file);
    if (psiFile == null) throw new IncorrectOperationException("No PSI for " + path);
    if (!(psiFile instanceof PsiClassOwner javaFile) || javaFile.getClasses().length == 0) return psiFile;
    PsiShortNamesCache cache = PsiShortNamesCache.getInstance(directory.getProject());
    List<PsiClass> classes = new ArrayList<>(cache.getAllClasses());
    classes.addAll(List.of(javaFile.getClasses()));
    cache.setClasses(classes);
    return javaFile.getClasses()[0];
  }
}
