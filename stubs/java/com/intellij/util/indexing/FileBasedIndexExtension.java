// Stands in for the IDE host: a file-based index that plugin.xml registers: its name, the files it reads and its indexer.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NotNull;

public abstract class FileBasedIndexExtension<K, V> {
  public abstract @NotNull ID<K, V> getName();

  public abstract @NotNull FileBasedIndex.InputFilter getInputFilter();

  public abstract @NotNull DataIndexer<K, V, FileContent> getIndexer();
}
