/*
 * Two shared, stateless strategies exist; getInstance scans the modules on every call and returns
 * the Spring one as soon as a module has a library whose name starts with the Spring Boot group,
 * else the standard one. Callers such as SpringImplicitNamingStrategy fetch it anew each time
 * rather than keeping it.
 */
package com.intellij.jpa.jpb.model.liquibase.ns;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * How logical table and column names become physical ones: as they are (Hibernate's standard strategy), or, in a
 * project with Spring Boot, in lower case with an underscore before each inner capital (Spring's strategy).
 */
public abstract class PhysicalNamingStrategy {
  private static final PhysicalNamingStrategy STANDARD = new PhysicalNamingStrategy() {
    @Override
    public @Nullable String toTableName(@Nullable String name) {
      return name;
    }

    @Override
    public @Nullable String toColumnName(@Nullable String name) {
      return name;
    }
  };

  private static final PhysicalNamingStrategy SPRING = new PhysicalNamingStrategy() {
    @Override
    public @Nullable String toTableName(@Nullable String name) {
      return snakeCase(name);
    }

    @Override
    public @Nullable String toColumnName(@Nullable String name) {
      return snakeCase(name);
    }
  };

  public static @NotNull PhysicalNamingStrategy getInstance(@NotNull Project project) {
    for (Module module : project.getModules()) {
      if (module.getLibraries().stream().anyMatch(library -> library.startsWith("org.springframework.boot:"))) return SPRING;
    }
    return STANDARD;
  }

  public abstract @Nullable String toTableName(@Nullable String name);

  public abstract @Nullable String toColumnName(@Nullable String name);

  private static @Nullable String snakeCase(@Nullable String name) {
    if (name == null) return null;
    // Dots become underscores first; an underscore goes before a capital only between two
    // lower-case letters, and i++ steps over it, so "orderItem" gives "order_item" while "URLPath"
    // gets no break and becomes "urlpath".
    StringBuilder result = new StringBuilder(name.replace('.', '_'));
    for (int i = 1; i < result.length() - 1; i++) {
      if (Character.isLowerCase(result.charAt(i - 1)) && Character.isUpperCase(result.charAt(i)) && Character.isLowerCase(result.charAt(i + 1))) {
        result.insert(i++, '_');
      }
    }
    return result.toString().toLowerCase(Locale.ROOT);
  }
}
