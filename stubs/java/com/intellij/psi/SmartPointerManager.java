// Stands in for the IDE host: makes smart pointers; PSI keeps its elements across edits, so a pointer holds its element.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmartPointerManager {
  public SmartPointerManager(Project project) {
  }

  public static @NotNull SmartPointerManager getInstance(@NotNull Project project) {
    return project.getService(SmartPointerManager.class);
  }

  public static <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createPointer(@NotNull E element) {
    return new Pointer<>(element);
  }

  public <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
    return new Pointer<>(element);
  }

  private record Pointer<E extends PsiElement>(E myElement, Segment myRange) implements SmartPsiElementPointer<E> {
    Pointer(E element) {
      this(element, element == null ? null : element.getTextRange());
    }

    @Override
    public @Nullable E getElement() {
      return myElement != null && myElement.isValid() ? myElement : null;
    }

    @Override
    public @Nullable Project getProject() {
      return myElement == null ? null : myElement.getProject();
    }

    @Override
    public @Nullable PsiFile getContainingFile() {
      return myElement == null ? null : myElement.getContainingFile();
    }

    @Override
    public @Nullable VirtualFile getVirtualFile() {
      PsiFile file = getContainingFile();
      return file == null ? null : file.getVirtualFile();
    }

    @Override
    public @Nullable Segment getRange() {
      // The range is taken once, when the pointer is made, and never moves with later edits,
      // unlike the IDE, whose pointer range follows changes to the document.
      return myRange;
    }

    @Override
    public @Nullable Segment getPsiRange() {
      E element = getElement();
      return element == null ? null : element.getTextRange();
    }

    /** Pointers to the same element are equal. */
    @Override
    public boolean equals(Object o) {
      return o instanceof Pointer<?> other && java.util.Objects.equals(other.myElement, myElement);
    }

    @Override
    public int hashCode() {
      return java.util.Objects.hashCode(myElement);
    }
  }
}
