// Stands in for the IDE host: an element of a DOM model over an XML tag.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public interface DomElement {
  @Nullable XmlTag getXmlTag();
}
