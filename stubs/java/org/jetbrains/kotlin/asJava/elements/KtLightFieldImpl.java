// Stands in for the IDE host: the backing field of a Kotlin property (in the class body or the primary constructor) as Java sees it: private, final for val, its type in Java, the annotations written for the field (without a use-site target or with field:).
package org.jetbrains.kotlin.asJava.elements;

import com.intellij.openapi.util.Key;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;
import org.jetbrains.kotlin.psi.KtAnnotationUseSiteTarget;
import org.jetbrains.kotlin.psi.KtCallableDeclaration;
import org.jetbrains.kotlin.psi.KtExpression;
import org.jetbrains.kotlin.psi.KtNameResolver;
import org.jetbrains.kotlin.psi.KtParameter;
import org.jetbrains.kotlin.psi.KtProperty;
import org.jetbrains.kotlin.psi.KtTypeReference;

import java.util.HashSet;
import java.util.Set;

public final class KtLightFieldImpl extends KtLightElementBase implements KtLightField {
  private static final Key<KtLightFieldImpl> LIGHT = Key.create("light field");
  private final KtCallableDeclaration myOrigin;
  private final PsiClass myClass;

  private KtLightFieldImpl(@NotNull KtCallableDeclaration origin, @NotNull PsiClass containingClass) {
    super(containingClass);
    myOrigin = origin;
    myClass = containingClass;
  }

  /** The field of a property or of a constructor parameter with val or var, made once. */
  public static @NotNull KtLightFieldImpl of(@NotNull KtCallableDeclaration origin, @NotNull PsiClass containingClass) {
    return cached(origin, LIGHT, () -> new KtLightFieldImpl(origin, containingClass));
  }

  @Override
  public @NotNull KtCallableDeclaration getKotlinOrigin() {
    return myOrigin;
  }

  @Override
  public @NotNull String getName() {
    return String.valueOf(myOrigin.getName());
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    return myOrigin.getNameIdentifier();
  }

  @Override
  public @Nullable PsiClass getContainingClass() {
    return myClass;
  }

  private @Nullable KtExpression initializer() {
    return myOrigin instanceof KtProperty property ? property.getInitializer() : ((KtParameter)myOrigin).getDefaultValue();
  }

  /** Its declared type in Java; without one, that of a literal initializer, else Object. */
  @Override
  public @NotNull PsiType getType() {
    KtTypeReference type = myOrigin.getTypeReference();
    Object value = type == null ? KtNameResolver.constantValue(initializer()) : null;
    String text = type != null ? KtNameResolver.javaType(type)
                  : value instanceof Integer ? "int" : value instanceof Long ? "long" : value instanceof Boolean ? "boolean"
                  : value instanceof Double ? "double" : value instanceof String ? "java.lang.String" : "java.lang.Object";
    return JavaPsiFacade.getElementFactory(getProject()).createTypeFromText(text, this);
  }

  @Override
  public boolean hasInitializer() {
    return initializer() != null;
  }

  @Override
  public @NotNull PsiModifierList getModifierList() {
    Set<String> modifiers = new HashSet<>(Set.of(PsiModifier.PRIVATE));
    if (myOrigin instanceof KtProperty property ? !property.isVar() : ((KtParameter)myOrigin).getValOrVarKeyword().getNode().getElementType() == KtTokens.VAL_KEYWORD) {
      modifiers.add(PsiModifier.FINAL);
    }
    return new KtLightModifierList(this, myOrigin, entry -> {
      KtAnnotationUseSiteTarget target = entry.getUseSiteTarget();
      return target == null || target.getText().equals("field");
    }, modifiers);
  }
}
