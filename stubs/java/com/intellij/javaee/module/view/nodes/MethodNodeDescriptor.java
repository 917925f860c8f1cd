// Stands in for the IDE host: a tree node for a method, shown as name().
package com.intellij.javaee.module.view.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class MethodNodeDescriptor extends JamNodeDescriptor<PsiMethod> {
  public MethodNodeDescriptor(@NotNull PsiMethod method, NodeDescriptor parentDescriptor, Object parameters) {
    super(method.getProject(), parentDescriptor, parameters, method);
  }

  @Override
  protected String getNewNodeText() {
    return getJamElement().getName() + "()";
  }

  @Override
  protected Icon getNewIcon() {
    return AllIcons.Nodes.Method;
  }

  @Override
  public boolean isAlwaysLeaf() {
    return true;
  }
}
