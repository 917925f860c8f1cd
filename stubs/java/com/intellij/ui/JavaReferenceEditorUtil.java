// Stands in for the IDE host: documents for fields that hold a Java reference. The stand-in host has no code fragments,
// so the document holds the reference's text alone.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaCodeFragment;
import org.jetbrains.annotations.NotNull;

public final class JavaReferenceEditorUtil {
  private JavaReferenceEditorUtil() {
  }

  public static @NotNull Document createDocument(@NotNull String text, @NotNull Project project, boolean isClassesAccepted,
                                                 @NotNull JavaCodeFragment.VisibilityChecker visibilityChecker) {
    return new Document(text);
  }
}
