// Stands in for the IDE host: the DOM model of an XML file, with its root element.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

public final class DomFileElement<T extends DomElement> {
  private final XmlFile myFile;
  private final T myRootElement;

  DomFileElement(@NotNull XmlFile file, @NotNull T rootElement) {
    myFile = file;
    myRootElement = rootElement;
  }

  public @NotNull XmlFile getFile() {
    return myFile;
  }

  public @NotNull T getRootElement() {
    return myRootElement;
  }
}
