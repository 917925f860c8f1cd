// Stands in for the IDE host: a list component.
package com.intellij.ui.components;

import javax.swing.JList;
import javax.swing.ListModel;

public class JBList<E> extends JList<E> {
  public JBList(ListModel<E> model) {
    super(model);
  }

  public JBList(java.util.@org.jetbrains.annotations.NotNull Collection<? extends E> items) {
    super(new java.util.Vector<>(items));
  }
}
