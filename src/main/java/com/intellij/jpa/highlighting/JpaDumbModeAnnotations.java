package com.intellij.jpa.highlighting;

import java.util.Set;

/**
 * The short names of the annotations that make a class persistent, for use while indexes are built.
 */
final class JpaDumbModeAnnotations {
  static final Set<String> ENTITY_SHORTNAME_ANNOTATIONS = Set.of("Entity", "MappedSuperclass", "Embeddable");

  private JpaDumbModeAnnotations() {
  }
}
