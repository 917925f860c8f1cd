// Stands in for the IDE host: the text inside an XML tag.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;

public interface XmlTagValue {
  @NotNull String getText();

  @NotNull String getTrimmedText();
}
