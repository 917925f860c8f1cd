package com.intellij.jpa;

import org.jetbrains.annotations.NotNull;

/**
 * A library by its Maven coordinates.
 */
public record JpaLibraryCoordinates(@NotNull String groupId, @NotNull String artifactId) {
  /** "groupId:artifactId", as the build systems name the library. */
  public @NotNull String externalSystemName() {
    return groupId + ":" + artifactId;
  }
}
