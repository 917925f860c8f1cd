// Stands in for the IDE host: where contributors register reference providers for element patterns.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceRegistrar {
  private final List<ElementPattern<? extends PsiElement>> myPatterns = new ArrayList<>();
  private final List<PsiReferenceProvider> myProviders = new ArrayList<>();

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider) {
    myPatterns.add(pattern);
    myProviders.add(provider);
  }

  public @NotNull List<PsiReference> getReferences(@NotNull PsiElement element) {
    List<PsiReference> result = new ArrayList<>();
    com.intellij.util.ProcessingContext context = new com.intellij.util.ProcessingContext();
    for (int i = 0; i < myPatterns.size(); i++) {
      // Matching skips the context, so providers get nothing a pattern saved, unlike IntelliJ,
      // which calls accepts(element, context).
      if (myPatterns.get(i).accepts(element)) result.addAll(List.of(myProviders.get(i).getReferencesByElement(element, context)));
    }
    return result;
  }
}
