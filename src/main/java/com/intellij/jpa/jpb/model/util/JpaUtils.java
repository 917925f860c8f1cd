package com.intellij.jpa.jpb.model.util;

import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * What the libraries of a project allow the entity model to do.
 */
public final class JpaUtils {
  private JpaUtils() {
  }

  /** Whether the project uses Kotlin (has its standard library), so classes may be written in Kotlin. */
  public static boolean isKotlinSupport(@NotNull Project project) {
    return JavaLibraryUtil.hasLibraryJar(project, "org.jetbrains.kotlin:kotlin-stdlib");
  }
}
