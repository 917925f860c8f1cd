// Stands in for the IDE host: PSI of a database object; navigating to it opens it in the database view.
package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface DbElement extends PsiElement, DasObject {
  @NotNull DasObject getDasObject();

  @NotNull DbDataSource getDataSource();
}
