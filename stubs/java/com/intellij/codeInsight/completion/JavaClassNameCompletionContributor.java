// Stands in for the IDE host: completion items of Java classes.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public final class JavaClassNameCompletionContributor {
  private JavaClassNameCompletionContributor() {
  }

  /** The class by its short name. */
  public static @NotNull LookupElement createClassLookupItem(@NotNull PsiClass psiClass, boolean inJavaContext) {
    return LookupElementBuilder.create(String.valueOf(psiClass.getName()));
  }
}
