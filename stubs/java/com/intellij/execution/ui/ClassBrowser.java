// Stands in for the IDE host: the browse action of a field that holds a class name, which chooses among the classes its
// filter accepts and finds the class a name stands for.
package com.intellij.execution.ui;

import com.intellij.ide.util.ClassFilter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class ClassBrowser<T extends JComponent> {
  private final Project myProject;

  protected ClassBrowser(@NotNull Project project, @NotNull String title) {
    myProject = project;
  }

  public final @NotNull Project getProject() {
    return myProject;
  }

  protected abstract ClassFilter.ClassFilterWithScope getFilter();

  protected abstract @Nullable PsiClass findClass(@NotNull String className);
}
