// Stands in for the IDE host: a kind of source root.
package org.jetbrains.jps.model.module;

public interface JpsModuleSourceRootType<P> {
  boolean isForTests();
}
