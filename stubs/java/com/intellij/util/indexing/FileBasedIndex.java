// Stands in for the IDE host: file-based indexes, computed when asked by the registered index extensions over the project's files.
package com.intellij.util.indexing;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class FileBasedIndex {
  private static final ExtensionPointName<FileBasedIndexExtension<?, ?>> EP_NAME = ExtensionPointName.create("com.intellij.fileBasedIndex");
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();

  @FunctionalInterface
  public interface InputFilter {
    boolean acceptInput(@NotNull VirtualFile file);
  }

  public static @NotNull FileBasedIndex getInstance() {
    return INSTANCE;
  }

  public <K> @NotNull Collection<K> getAllKeys(@NotNull ID<K, ?> id, @NotNull Project project) {
    return index(id, GlobalSearchScope.projectScope(project)).keySet();
  }

  public <K> @NotNull Collection<VirtualFile> getContainingFiles(@NotNull ID<K, ?> id, @NotNull K key, @NotNull GlobalSearchScope scope) {
    return index(id, scope).getOrDefault(key, Set.of());
  }

  /** Each key of the index with the files of the scope that give it. */
  @SuppressWarnings("unchecked")
  private static <K> Map<K, Set<VirtualFile>> index(ID<K, ?> id, GlobalSearchScope scope) {
    FileBasedIndexExtension<K, ?> extension = (FileBasedIndexExtension<K, ?>)EP_NAME.getExtensionList().stream()
      .filter(e -> e.getName() == id).findFirst().orElseThrow(() -> new IllegalArgumentException("no index " + id));
    Project project = scope.getProject();
    Map<K, Set<VirtualFile>> keys = new LinkedHashMap<>();
    // This stub runs the indexer over each file of the scope on every query, whereas the host
    // reads stored indexes that it keeps up to date as files change.
    for (VirtualFile file : PsiSearchHelper.getInstance(project).getFiles(scope)) {
      PsiFile psiFile = extension.getInputFilter().acceptInput(file) ? PsiManager.getInstance(project).findFile(file) : null;
      if (psiFile == null) continue;
      for (K key : extension.getIndexer().map(() -> psiFile).keySet()) keys.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(file);
    }
    return keys;
  }
}
