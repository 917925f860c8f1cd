// Stands in for the IDE host: the value of an XML attribute, its quotes included in its text.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;

public interface XmlAttributeValue extends XmlElement {
  /** The value without its quotes. */
  @NotNull String getValue();
}
