// Stands in for the IDE host: a node of a tree, with the text and icon it shows.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class NodeDescriptor<E> {
  protected final Project myProject;
  private final NodeDescriptor<?> myParentDescriptor;
  protected String myName;
  protected Icon myIcon;

  public NodeDescriptor(@Nullable Project project, @Nullable NodeDescriptor<?> parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public @Nullable NodeDescriptor<?> getParentDescriptor() {
    return myParentDescriptor;
  }

  public abstract E getElement();

  /** Recomputes the text and icon; false when the node's element is gone. */
  public abstract boolean update();

  public int getWeight() {
    return 30;
  }

  public @Nullable Icon getIcon() {
    return myIcon;
  }

  @Override
  public String toString() {
    return myName;
  }
}
