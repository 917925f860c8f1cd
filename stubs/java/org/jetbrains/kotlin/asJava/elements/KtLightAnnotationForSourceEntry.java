// Stands in for the IDE host: an annotation written in Kotlin as Java sees it: its class resolved, its arguments as attribute values.
package org.jetbrains.kotlin.asJava.elements;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.psi.KtAnnotationEntry;
import org.jetbrains.kotlin.psi.KtCallElement;
import org.jetbrains.kotlin.psi.KtElement;
import org.jetbrains.kotlin.psi.KtNameResolver;
import org.jetbrains.kotlin.psi.KtTypeReference;
import org.jetbrains.kotlin.psi.KtValueArgument;

public final class KtLightAnnotationForSourceEntry extends KtLightElementBase implements PsiAnnotation, KtLightElement<KtCallElement, PsiAnnotation> {
  private final KtAnnotationEntry myEntry;

  KtLightAnnotationForSourceEntry(@NotNull KtAnnotationEntry entry, @NotNull PsiElement parent) {
    super(parent);
    myEntry = entry;
  }

  @Override
  public @NotNull KtAnnotationEntry getKotlinOrigin() {
    return myEntry;
  }

  /** The qualified name of its class; the name as written when it resolves to none. */
  @Override
  public @Nullable String getQualifiedName() {
    KtTypeReference type = myEntry.getTypeReference();
    if (type == null) return null;
    String written = type.getText().trim();
    String resolved = KtNameResolver.resolveClass(myEntry, written);
    return resolved != null ? resolved : written;
  }

  private static @Nullable String nameOf(KtValueArgument argument) {
    return argument.getArgumentName() == null ? null : argument.getArgumentName().getAsName().asString();
  }

  @Override
  public @Nullable PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName) {
    for (KtValueArgument argument : myEntry.getValueArguments()) {
      String name = nameOf(argument);
      boolean value = attributeName == null || attributeName.equals("value");
      if ((name == null ? value : name.equals(value ? "value" : attributeName)) && argument.getArgumentExpression() != null) {
        return new KtLightPsiLiteral(argument.getArgumentExpression(), this);
      }
    }
    return null;
  }

  @Override
  public @NotNull PsiAnnotationParameterList getParameterList() {
    return new ParameterList(this);
  }

  @Override
  public void delete() {
    myEntry.delete();
  }

  private static final class ParameterList extends KtLightElementBase implements PsiAnnotationParameterList {
    private final KtLightAnnotationForSourceEntry myAnnotation;

    ParameterList(KtLightAnnotationForSourceEntry annotation) {
      super(annotation);
      myAnnotation = annotation;
    }

    @Override
    public @Nullable KtElement getKotlinOrigin() {
      return myAnnotation.myEntry.getValueArgumentList();
    }

    @Override
    public PsiNameValuePair @NotNull [] getAttributes() {
      return myAnnotation.myEntry.getValueArguments().stream().map(argument -> new Attribute(argument, this)).toArray(PsiNameValuePair[]::new);
    }
  }

  private static final class Attribute extends KtLightElementBase implements PsiNameValuePair {
    private final KtValueArgument myArgument;

    Attribute(KtValueArgument argument, PsiElement parent) {
      super(parent);
      myArgument = argument;
    }

    @Override
    public @NotNull KtElement getKotlinOrigin() {
      return myArgument;
    }

    @Override
    public @Nullable String getName() {
      return nameOf(myArgument);
    }

    @Override
    public @Nullable PsiAnnotationMemberValue getValue() {
      return myArgument.getArgumentExpression() == null ? null : new KtLightPsiLiteral(myArgument.getArgumentExpression(), this);
    }
  }
}
