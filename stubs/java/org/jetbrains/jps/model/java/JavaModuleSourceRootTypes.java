// Stands in for the IDE host: the kinds of Java source roots, as sets.
package org.jetbrains.jps.model.java;

import java.util.Set;

public final class JavaModuleSourceRootTypes {
  /** Roots of production Java sources. */
  public static final Set<JavaSourceRootType> SOURCES = Set.of(JavaSourceRootType.SOURCE);

  private JavaModuleSourceRootTypes() {
  }
}
