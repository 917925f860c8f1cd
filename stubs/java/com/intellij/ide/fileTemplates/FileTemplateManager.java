// Stands in for the IDE host: the file templates: those of J2EE files are the plug-ins' resources fileTemplates/j2ee/<name>.ft.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Properties;

public class FileTemplateManager {
  private final Project myProject;

  public FileTemplateManager(Project project) {
    myProject = project;
  }

  public static @NotNull FileTemplateManager getInstance(@NotNull Project project) {
    return project.getService(FileTemplateManager.class);
  }

  /** The variables every template may use: the user, the date and the project's name. */
  public @NotNull Properties getDefaultProperties() {
    Properties properties = new Properties();
    properties.setProperty("USER", System.getProperty("user.name"));
    properties.setProperty("DATE", LocalDate.now().toString());
    properties.setProperty("PROJECT_NAME", myProject.getName());
    return properties;
  }

  /** The template of that name, its extension last ("Name.java"). */
  public @NotNull FileTemplate getJ2eeTemplate(@NotNull String templateName) {
    try (InputStream in = FileTemplateManager.class.getClassLoader().getResourceAsStream("fileTemplates/j2ee/" + templateName + ".ft")) {
      if (in == null) throw new IllegalStateException("Template not found: " + templateName);
      int dot = templateName.lastIndexOf('.');
      return new FileTemplate(templateName.substring(0, dot), templateName.substring(dot + 1), new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
