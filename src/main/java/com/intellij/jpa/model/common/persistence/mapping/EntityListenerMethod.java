package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A lifecycle callback method of an entity, mapped superclass or entity listener.
 */
public interface EntityListenerMethod {
  @NotNull EntityListenerMethodType getType();

  @Nullable PsiMethod getMethod();
}
