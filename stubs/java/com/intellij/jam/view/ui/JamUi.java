// Stands in for the IDE host: dialogs over JAM elements; without a display the user keeps every element offered.
package com.intellij.jam.view.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JamUi {
  private static final JamUi ourInstance = new JamUi();

  public static @NotNull JamUi getInstance() {
    return ourInstance;
  }

  /** Lets the user choose among elements: each is kept unless its answer is "Cancel". */
  public @NotNull Collection<PsiElement> chooseJamElements(@NotNull Project project, @NotNull Collection<PsiElement> elements,
                                                           @NotNull String title, @NotNull String columnTitle) {
    List<PsiElement> chosen = new ArrayList<>();
    for (PsiElement element : elements) {
      if (Messages.showYesNoDialog(project, columnTitle + ": " + element, title, null) == Messages.YES) chosen.add(element);
    }
    return chosen;
  }
}
