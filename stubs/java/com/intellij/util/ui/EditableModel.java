// Stands in for the IDE host: a table model whose rows can swap places, as moving the selected rows up or down does.
package com.intellij.util.ui;

public interface EditableModel {
  void exchangeRows(int oldIndex, int newIndex);
}
