package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A method of a class annotated as a lifecycle callback, such as @PrePersist.
 */
record EntityListenerMethodImpl(@NotNull EntityListenerMethodType getType, @NotNull PsiMethod getMethod) implements EntityListenerMethod {
  /** The class's own methods, in their order; a method annotated for several types counts once for each. */
  static boolean process(@NotNull PsiClass psiClass, @Nullable EntityListenerMethodType type,
                         @NotNull Processor<? super EntityListenerMethod> processor) {
    for (PsiMethod method : psiClass.getMethods()) {
      for (EntityListenerMethodType methodType : EntityListenerMethodType.values()) {
        if (type != null && type != methodType) continue;
        for (String annotation : methodType.getMethodAnnotation().all()) {
          if (method.hasAnnotation(annotation) && !processor.process(new EntityListenerMethodImpl(methodType, method))) return false;
        }
      }
    }
    return true;
  }
}
