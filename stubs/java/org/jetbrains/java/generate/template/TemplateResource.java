// Stands in for the IDE host: a code generation template: its file name and its Velocity text.
package org.jetbrains.java.generate.template;

import org.jetbrains.annotations.NotNull;

public class TemplateResource {
  private final String myFileName;
  private final String myTemplate;

  public TemplateResource(@NotNull String fileName, @NotNull String template) {
    myFileName = fileName;
    myTemplate = template;
  }

  public @NotNull String getFileName() {
    return myFileName;
  }

  public @NotNull String getTemplate() {
    return myTemplate;
  }
}
