package com.intellij.jpa.jpb.model.util;

import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public final class XmlHelper {
  private XmlHelper() {
  }

  /** The namespace of the file's root tag, or null for a file without one. */
  @Nullable
  public static String getNamespace(XmlFile file) {
    XmlTag root = file.getRootTag();
    return root == null ? null : root.getNamespace();
  }
}
