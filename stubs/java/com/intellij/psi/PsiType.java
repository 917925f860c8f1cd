// Stands in for the IDE host: a Java type, known by its canonical text.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public abstract class PsiType {
  public static final PsiType[] EMPTY_ARRAY = new PsiType[0];

  public abstract @NotNull String getCanonicalText();

  public @NotNull String getPresentableText() {
    String text = getCanonicalText();
    int generic = text.indexOf('<');
    String raw = generic < 0 ? text : text.substring(0, generic);
    // Only the outer name is shortened: java.util.List<java.lang.String> gives
    // List<java.lang.String>, unlike IntelliJ, which also shortens the arguments to List<String>.
    return raw.substring(raw.lastIndexOf('.') + 1) + (generic < 0 ? "" : text.substring(generic));
  }

  public boolean equalsToText(@NotNull String text) {
    return getCanonicalText().equals(text);
  }

  public abstract boolean isAssignableFrom(@NotNull PsiType type);

  public static @NotNull PsiClassType getJavaLangString(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return getTypeByName("java.lang.String", manager.getProject(), scope);
  }

  public static @NotNull PsiClassType getJavaLangObject(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return getTypeByName("java.lang.Object", manager.getProject(), scope);
  }

  public static @NotNull PsiClassType getTypeByName(@NotNull String qualifiedName, @NotNull Project project, @NotNull GlobalSearchScope scope) {
    return new PsiClassType(qualifiedName, project, scope);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiType type && type.getClass() == getClass() && type.getCanonicalText().equals(getCanonicalText());
  }

  @Override
  public int hashCode() {
    return getCanonicalText().hashCode();
  }

  @Override
  public String toString() {
    return getCanonicalText();
  }
}
