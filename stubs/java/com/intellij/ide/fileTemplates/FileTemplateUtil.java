// Stands in for the IDE host: file templates merged with Apache Velocity.
package com.intellij.ide.fileTemplates;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public final class FileTemplateUtil {
  private static final VelocityEngine ENGINE = new VelocityEngine();

  static {
    ENGINE.init();
  }

  private FileTemplateUtil() {
  }

  /** The template's text with the attributes put in; a template that cannot be parsed or evaluated is an IOException. */
  public static @NotNull String mergeTemplate(@NotNull Map<?, ?> attributes, @NotNull String content, boolean useSystemLineSeparators)
    throws IOException {
    VelocityContext context = new VelocityContext();
    attributes.forEach((key, value) -> context.put(String.valueOf(key), value));
    StringWriter out = new StringWriter();
    try {
      ENGINE.evaluate(context, out, FileTemplateUtil.class.getSimpleName(), content);
    }
    catch (VelocityException e) {
      throw new IOException(e.getMessage().lines().findFirst().orElse(""), e);
    }
    return useSystemLineSeparators ? out.toString().replace("\n", System.lineSeparator()) : out.toString();
  }
}
