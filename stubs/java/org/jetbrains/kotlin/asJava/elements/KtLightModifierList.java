// Stands in for the IDE host: the modifiers and annotations of a Kotlin declaration as Java sees them on a class or field.
package org.jetbrains.kotlin.asJava.elements;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.psi.KtAnnotationEntry;
import org.jetbrains.kotlin.psi.KtModifierList;
import org.jetbrains.kotlin.psi.KtModifierListOwner;
import org.jetbrains.kotlin.psi.KtPsiFactory;

import java.util.Set;
import java.util.function.Predicate;

public final class KtLightModifierList extends KtLightElementBase implements PsiModifierList, KtLightElement<KtModifierList, PsiModifierList> {
  private static final Key<KtLightAnnotationForSourceEntry> LIGHT = Key.create("light annotation");
  private final KtModifierListOwner myOwner;
  private final Predicate<KtAnnotationEntry> myShown;
  private final Set<String> myModifiers;

  /** The Java modifiers given, and the annotations of the owner that the filter lets through. */
  public KtLightModifierList(@NotNull PsiElement parent, @NotNull KtModifierListOwner owner, @NotNull Predicate<KtAnnotationEntry> shown,
                             @NotNull Set<String> modifiers) {
    super(parent);
    myOwner = owner;
    myShown = shown;
    myModifiers = modifiers;
  }

  @Override
  public @Nullable KtModifierList getKotlinOrigin() {
    return myOwner.getModifierList();
  }

  @Override
  public boolean hasModifierProperty(@NotNull String name) {
    return myModifiers.contains(name);
  }

  @Override
  public PsiAnnotation @NotNull [] getAnnotations() {
    return myOwner.getAnnotationEntries().stream().filter(myShown)
      .map(entry -> cached(entry, LIGHT, () -> new KtLightAnnotationForSourceEntry(entry, this))).toArray(PsiAnnotation[]::new);
  }

  @Override
  public @Nullable PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
    for (PsiAnnotation annotation : getAnnotations()) {
      if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }

  /** Writes the annotation in front of the Kotlin declaration. */
  @Override
  public @NotNull PsiAnnotation addAnnotation(@NotNull String qualifiedName) {
    KtAnnotationEntry entry = myOwner.addAnnotationEntry(new KtPsiFactory(getProject()).createAnnotationEntry("@" + qualifiedName));
    return cached(entry, LIGHT, () -> new KtLightAnnotationForSourceEntry(entry, this));
  }

  /** Kotlin declarations take their modifiers in Kotlin: Java's cannot be set here. */
  @Override
  public void setModifierProperty(@NotNull String name, boolean value) {
    throw new IncorrectOperationException("Cannot set Java modifier " + name + " on Kotlin " + myOwner.getText());
  }
}
