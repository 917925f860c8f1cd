// Stands in for the IDE host: a DOM model registered in plugin.xml: the root tag it reads and the class of its root element.
package com.intellij.util.xml;

import com.intellij.openapi.extensions.ExtensionBean;

public class DomFileDescriptionBean extends ExtensionBean {
  public String rootTagName;
  /** A DomElement class with a constructor taking the root XmlTag. */
  public String implementation;
}
