// Stands in for the IDE host: an argument of a Kotlin annotation as Java sees its value: a constant, an enum entry (its class and name), an array of them, or else its text alone.
package org.jetbrains.kotlin.asJava.elements;

import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import kotlin.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.name.ClassId;
import org.jetbrains.kotlin.name.FqName;
import org.jetbrains.kotlin.name.Name;
import org.jetbrains.kotlin.psi.KtCollectionLiteralExpression;
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression;
import org.jetbrains.kotlin.psi.KtExpression;
import org.jetbrains.kotlin.psi.KtNameResolver;

public final class KtLightPsiLiteral extends KtLightElementBase implements PsiLiteral, PsiAnnotationMemberValue, KtLightElement<KtExpression, PsiLiteral> {
  private final KtExpression myExpression;

  KtLightPsiLiteral(@NotNull KtExpression expression, @NotNull PsiElement parent) {
    super(parent);
    myExpression = expression;
  }

  @Override
  public @NotNull KtExpression getKotlinOrigin() {
    return myExpression;
  }

  @Override
  public @Nullable Object getValue() {
    return valueOf(myExpression);
  }

  private static Object valueOf(KtExpression expression) {
    if (expression instanceof KtCollectionLiteralExpression array) return array.getInnerExpressions().stream().map(KtLightPsiLiteral::valueOf).toList();
    if (expression instanceof KtDotQualifiedExpression qualified && qualified.getReceiverExpression() != null && qualified.getSelectorExpression() != null) {
      String enumClass = KtNameResolver.resolveClass(expression, qualified.getReceiverExpression().getText().trim());
      if (enumClass != null) {
        int packageEnd = packageEnd(enumClass);
        FqName packageName = new FqName(packageEnd < 0 ? "" : enumClass.substring(0, packageEnd));
        return new Pair<>(new ClassId(packageName, new FqName(enumClass.substring(packageEnd + 1)), false),
                          Name.identifier(qualified.getSelectorExpression().getText().trim()));
      }
    }
    return KtNameResolver.constantValue(expression);
  }

  /** Where the package of a qualified class name ends: before its first capitalized part. */
  private static int packageEnd(String qualifiedName) {
    int end = -1;
    for (String part : qualifiedName.split("\\.")) {
      if (!part.isEmpty() && Character.isUpperCase(part.charAt(0))) break;
      end += part.length() + 1;
    }
    return end;
  }
}
