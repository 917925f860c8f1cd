// Stands in for the IDE host: a tree node for a facet's deployment descriptor file.
package com.intellij.javaee.module.view.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.psi.PsiFile;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class JavaeeDeploymentDescriptorNodeDescriptor extends JamNodeDescriptor<ConfigFile> {
  public JavaeeDeploymentDescriptorNodeDescriptor(@NotNull ConfigFile descriptor, NodeDescriptor parentDescriptor, Object parameters) {
    super(parentDescriptor == null ? null : parentDescriptor.getProject(), parentDescriptor, parameters, descriptor);
  }

  @Override
  protected String getNewNodeText() {
    PsiFile file = getJamElement().getXmlFile();
    return file == null ? null : file.getName();
  }

  @Override
  protected Icon getNewIcon() {
    return AllIcons.FileTypes.Xml;
  }

  @Override
  public int getWeight() {
    return 0;
  }

  @Override
  public boolean isAlwaysLeaf() {
    return true;
  }
}
