// Stands in for the IDE host: which classes a class chooser offers.
package com.intellij.ide.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

public interface ClassFilter {
  boolean isAccepted(PsiClass aClass);

  interface ClassFilterWithScope extends ClassFilter {
    GlobalSearchScope getScope();
  }
}
