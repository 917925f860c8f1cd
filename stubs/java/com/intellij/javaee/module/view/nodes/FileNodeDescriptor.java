// Stands in for the IDE host: a tree node for a file, shown by its name.
package com.intellij.javaee.module.view.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class FileNodeDescriptor extends JamNodeDescriptor<PsiFile> {
  public FileNodeDescriptor(@NotNull PsiFile file, NodeDescriptor parentDescriptor, Object parameters) {
    super(file.getProject(), parentDescriptor, parameters, file);
  }

  @Override
  protected String getNewNodeText() {
    return getJamElement().getName();
  }

  @Override
  protected Icon getNewIcon() {
    return AllIcons.FileTypes.Xml;
  }

  @Override
  public boolean isAlwaysLeaf() {
    return true;
  }
}
