// Stands in for the IDE host: a line marker provider with a name and icon for the settings.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class LineMarkerProviderDescriptor implements LineMarkerProvider {
  public abstract @Nullable String getName();

  public @Nullable Icon getIcon() {
    return null;
  }
}
