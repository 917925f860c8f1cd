// Stands in for the IDE host: UAST navigation helpers.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.java.JavaUElements;

public final class UastUtils {
  private UastUtils() {
  }

  /** The declaration that an identifier names. */
  public static @Nullable UElement getUParentForIdentifier(@NotNull PsiElement identifier) {
    PsiElement parent = identifier.getParent();
    if (parent instanceof PsiNameIdentifierOwner owner && owner.getNameIdentifier() == identifier) return JavaUElements.convert(parent);
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T extends UElement> @Nullable T getParentOfType(@Nullable UElement element, @NotNull Class<T> parentClass) {
    for (UElement parent = element == null ? null : element.getUastParent(); parent != null; parent = parent.getUastParent()) {
      if (parentClass.isInstance(parent)) return (T)parent;
    }
    return null;
  }

  public static @Nullable UClass getContainingUClass(@Nullable UElement element) {
    return getParentOfType(element, UClass.class);
  }

  /** The value of a string literal; null for any other expression. */
  public static @Nullable String evaluateString(@NotNull UExpression expression) {
    // UAST's evaluateString also folds constant expressions such as concatenations; this stub
    // returns only a string literal's own value.
    return expression instanceof ULiteralExpression literal && literal.getValue() instanceof String value ? value : null;
  }
}
