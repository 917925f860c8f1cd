// Stands in for the IDE host: patterns of Java PSI: literals, and literals that are the value of an annotation attribute.
package com.intellij.patterns;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.NotNull;

import java.util.function.Predicate;

public final class PsiJavaPatterns {
  private PsiJavaPatterns() {
  }

  public static @NotNull LiteralPattern literalExpression() {
    return new LiteralPattern(e -> true);
  }

  public static final class LiteralPattern implements ElementPattern<PsiLiteralExpression> {
    private final Predicate<PsiLiteralExpression> myCondition;

    LiteralPattern(Predicate<PsiLiteralExpression> condition) {
      myCondition = condition;
    }

    @Override
    public boolean accepts(Object o) {
      return o instanceof PsiLiteralExpression literal && myCondition.test(literal);
    }

    /** A literal that is (an element of) the value of this attribute of an annotation of this qualified name. */
    public @NotNull LiteralPattern annotationParam(@NotNull String annotationQualifiedName, @NotNull String parameterName) {
      return new LiteralPattern(myCondition.and(literal -> {
        PsiElement value = literal.getParent() instanceof PsiArrayInitializerMemberValue array ? array : literal;
        PsiElement parent = value.getParent();
        PsiElement annotation = parent instanceof PsiAnnotation ? parent : parent == null ? null : parent.getParent();
        return annotation instanceof PsiAnnotation psiAnnotation && annotationQualifiedName.equals(psiAnnotation.getQualifiedName()) &&
               psiAnnotation.findDeclaredAttributeValue(parameterName) == value;
      }));
    }
  }
}
