// Stands in for the IDE host: an XML tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends PsiElement {
  XmlTag[] EMPTY = new XmlTag[0];

  @NotNull String getName();

  @NotNull String getLocalName();

  @NotNull String getNamespace();

  @Nullable String getAttributeValue(@NotNull String name);

  XmlTag @NotNull [] getSubTags();

  XmlTag @NotNull [] findSubTags(@NotNull String name);

  @Nullable XmlTag findFirstSubTag(@NotNull String name);

  @Nullable XmlTag getParentTag();

  @NotNull XmlTagValue getValue();
}
