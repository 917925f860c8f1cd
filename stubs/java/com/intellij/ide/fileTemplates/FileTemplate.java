// Stands in for the IDE host: a file template: Velocity text and the extension of the files it makes.
package com.intellij.ide.fileTemplates;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.jetbrains.annotations.NotNull;

import java.io.StringWriter;
import java.util.Properties;

public class FileTemplate {
  public static final String ATTRIBUTE_NAME = "NAME";

  private final String myName;
  private final String myExtension;
  private final String myText;

  public FileTemplate(@NotNull String name, @NotNull String extension, @NotNull String text) {
    myName = name;
    myExtension = extension;
    myText = text;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull String getExtension() {
    return myExtension;
  }

  /** The text merged with the properties as Velocity variables. */
  public @NotNull String getText(@NotNull Properties properties) {
    VelocityContext context = new VelocityContext();
    properties.stringPropertyNames().forEach(key -> context.put(key, properties.getProperty(key)));
    StringWriter text = new StringWriter();
    new VelocityEngine().evaluate(context, text, myName, myText);
    return text.toString();
  }
}
