// Stands in for the IDE host: PSI of a data source.
package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public interface DbDataSource extends PsiElement, DasDataSource {
  @NotNull Object getDelegate();

  Icon getIcon();
}
