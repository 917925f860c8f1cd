// Stands in for the IDE host: a view that Select In can show an element in; plugin.xml registers them.
package com.intellij.ide;

public interface SelectInTarget {
  boolean canSelect(SelectInContext context);

  void selectIn(SelectInContext context, boolean requestFocus);

  String getToolWindowId();

  float getWeight();
}
