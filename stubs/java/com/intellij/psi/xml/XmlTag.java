// Stands in for the IDE host: an XML tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends XmlElement {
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

  /** Sets an attribute; a null value removes it. */
  void setAttribute(@NotNull String name, @Nullable String value);

  /** A new tag, not yet in the file, to add to this one; without a namespace, in this tag's. */
  @NotNull XmlTag createChildTag(@NotNull String localName, @Nullable String namespace, @Nullable String bodyText, boolean enforceNamespacesDeep);

  /** Adds a tag made by createChildTag as the first or the last sub tag. */
  @NotNull XmlTag addSubTag(@NotNull XmlTag subTag, boolean first);

  /** Adds a tag made by createChildTag before a sub tag. */
  @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor);
}
