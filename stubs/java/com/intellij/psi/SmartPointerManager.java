// Stands in for the IDE host: makes smart pointers.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class SmartPointerManager {
  public SmartPointerManager(Project project) {
  }

  public static @NotNull SmartPointerManager getInstance(@NotNull Project project) {
    return project.getService(SmartPointerManager.class);
  }

  public static <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createPointer(@NotNull E element) {
    return new SmartPsiElementPointer<>(element);
  }

  public <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
    return new SmartPsiElementPointer<>(element);
  }
}
