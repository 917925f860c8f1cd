// Stands in for the IDE host: "{a, b}" as an annotation value.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiArrayInitializerMemberValue extends PsiAnnotationMemberValue {
  PsiAnnotationMemberValue @NotNull [] getInitializers();
}
