// Stands in for the IDE host: parts of XML tags.
package com.intellij.xml.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XmlTagUtil {
  private XmlTagUtil() {
  }

  public static @Nullable PsiElement getStartTagNameElement(@NotNull XmlTag tag) {
    return tag instanceof XmlTagImpl impl ? impl.getStartTagNameElement() : null;
  }
}
