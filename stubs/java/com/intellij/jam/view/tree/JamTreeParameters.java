// Stands in for the IDE host: what a JAM tree shows: members or not, and a filter on nodes.
package com.intellij.jam.view.tree;

import com.intellij.ide.util.treeView.NodeDescriptor;
import org.jetbrains.annotations.NotNull;

public class JamTreeParameters {
  private final boolean myShowMembers;

  public JamTreeParameters(boolean showMembers) {
    myShowMembers = showMembers;
  }

  public boolean showMembers() {
    return myShowMembers;
  }

  public boolean isNodeEnabled(@NotNull NodeDescriptor<?> descriptor) {
    return true;
  }
}
