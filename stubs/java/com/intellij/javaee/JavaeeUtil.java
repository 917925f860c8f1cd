// Stands in for the IDE host: presentation helpers of Java EE models.
package com.intellij.javaee;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaeeUtil {
  private JavaeeUtil() {
  }

  /** The class's qualified or short name; for a class that does not resolve, its written name when asked for, else null. */
  public static @Nullable String getClassPresentableText(@NotNull GenericValue<PsiClass> value, boolean qualified, boolean showUnresolved) {
    PsiClass psiClass = value.getValue();
    if (psiClass == null) return showUnresolved ? value.getStringValue() : null;
    return qualified ? psiClass.getQualifiedName() : psiClass.getName();
  }
}
