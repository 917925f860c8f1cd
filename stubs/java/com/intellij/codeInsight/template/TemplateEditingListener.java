// Stands in for the IDE host: hears a live template end.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;
import org.jetbrains.annotations.NotNull;

public interface TemplateEditingListener {
  void beforeTemplateFinished(@NotNull TemplateState state, Template template);

  void templateFinished(@NotNull Template template, boolean brokenOff);
}
