// Stands in for the IDE host: what Select In starts from: the project and the element under the caret.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectInContext {
  @NotNull Project getProject();

  @Nullable Object getSelectorInFile();
}
