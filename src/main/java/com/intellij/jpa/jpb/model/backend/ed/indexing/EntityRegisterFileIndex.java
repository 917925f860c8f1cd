package com.intellij.jpa.jpb.model.backend.ed.indexing;

import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Indexes persistence.xml files by the classes their persistence units list: each {@code <class>} tag
 * gives the key of its class name.
 */
public abstract class EntityRegisterFileIndex extends FileBasedIndexExtension<String, Void> {
  /** The short name of the class: files are found by it, the full name is checked on the tags. */
  public static String getPersistenceKey(String fqn) {
    return fqn.substring(fqn.lastIndexOf('.') + 1);
  }

  @Override
  @NotNull
  public FileBasedIndex.InputFilter getInputFilter() {
    return file -> "persistence.xml".equals(file.getName());
  }

  @Override
  @NotNull
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return content -> {
      Map<String, Void> keys = new HashMap<>();
      PsiFile file = content.getPsiFile();
      XmlTag root = file instanceof XmlFile ? ((XmlFile)file).getRootTag() : null;
      if (root == null) return keys;
      for (XmlTag unit : root.findSubTags("persistence-unit")) {
        for (XmlTag classTag : unit.findSubTags("class")) {
          String fqn = classTag.getValue().getTrimmedText();
          if (!fqn.isEmpty()) keys.put(getPersistenceKey(fqn), null);
        }
      }
      return keys;
    };
  }
}
