// Stands in for the IDE host: text search over the files of the modules' source and resource roots.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class PsiSearchHelper {
  private final Project myProject;

  public PsiSearchHelper(Project project) {
    myProject = project;
  }

  public static @NotNull PsiSearchHelper getInstance(@NotNull Project project) {
    return project.getService(PsiSearchHelper.class);
  }

  /** The files in the scope, under the source and resource roots of the project's modules. */
  public @NotNull List<VirtualFile> getFiles(@NotNull GlobalSearchScope scope) {
    Set<VirtualFile> files = new LinkedHashSet<>();
    for (Module module : myProject.getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) collect(root, scope, files);
    }
    return new ArrayList<>(files);
  }

  private static void collect(VirtualFile dir, GlobalSearchScope scope, Set<VirtualFile> files) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collect(child, scope, files);
      else if (scope.contains(child)) files.add(child);
    }
  }

  /** Passes each file in the scope where the word stands as a whole word to the processor, until it returns false. */
  public boolean processAllFilesWithWord(@NotNull String word, @NotNull GlobalSearchScope scope, @NotNull Processor<? super PsiFile> processor,
                                         boolean caseSensitive) {
    Pattern pattern = Pattern.compile("\\b" + Pattern.quote(word) + "\\b", caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
    for (VirtualFile file : getFiles(scope)) {
      if (!pattern.matcher(read(file)).find()) continue;
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
      if (psiFile != null && !processor.process(psiFile)) return false;
    }
    return true;
  }

  /** Passes each file in the scope that holds every word of the text as a whole word to the processor, until it returns false. */
  public boolean processCandidateFilesForText(@NotNull GlobalSearchScope scope, short searchContext, boolean caseSensitive, @NotNull String text,
                                              @NotNull Processor<? super VirtualFile> processor) {
    List<Pattern> words = new ArrayList<>();
    for (String word : text.split("\\W+")) {
      if (!word.isEmpty()) words.add(Pattern.compile("\\b" + Pattern.quote(word) + "\\b", caseSensitive ? 0 : Pattern.CASE_INSENSITIVE));
    }
    for (VirtualFile file : getFiles(scope)) {
      String content = read(file);
      if (words.stream().allMatch(word -> word.matcher(content).find()) && !processor.process(file)) return false;
    }
    return true;
  }

  private static String read(VirtualFile file) {
    try {
      return Files.readString(file.toNioPath());
    }
    catch (IOException e) {
      return "";
    }
  }
}
