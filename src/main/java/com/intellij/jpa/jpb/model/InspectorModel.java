package com.intellij.jpa.jpb.model;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * A model element that an inspector shows: its name, type and icon.
 */
public interface InspectorModel {
  InfoPresentation getPresentation();

  record InfoPresentation(String name, @Nullable String type, Icon icon) {
  }
}
