// Stands in for the IDE host: a request to create a method.
package com.intellij.lang.jvm.actions;

import com.intellij.lang.jvm.JvmModifier;
import com.intellij.psi.PsiJvmSubstitutor;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public interface CreateMethodRequest {
  boolean isValid();

  @NotNull String getMethodName();

  @NotNull List<ExpectedType> getReturnType();

  @NotNull List<ExpectedParameter> getExpectedParameters();

  @NotNull Collection<JvmModifier> getModifiers();

  @NotNull Collection<AnnotationRequest> getAnnotations();

  @NotNull PsiJvmSubstitutor getTargetSubstitutor();
}
