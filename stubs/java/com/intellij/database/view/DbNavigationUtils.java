// Stands in for the IDE host: opens database objects in the database view.
package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import org.jetbrains.annotations.NotNull;

public final class DbNavigationUtils {
  private DbNavigationUtils() {
  }

  public static void navigateToDatabaseView(@NotNull DbElement element, boolean requestFocus) {
    DatabaseView.getInstance(element.getProject()).select(element);
  }
}
