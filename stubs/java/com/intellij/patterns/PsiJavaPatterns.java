// Stands in for the IDE host: patterns of Java PSI: literals, annotation attribute values, methods by name and class, classes by name.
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

  public static @NotNull PsiMethodPattern psiMethod() {
    return new PsiMethodPattern(null, null);
  }

  public static @NotNull PsiClassPattern psiClass() {
    return new PsiClassPattern(null);
  }

  /** A method by its name and the qualified name of the class that declares it. */
  public static final class PsiMethodPattern implements ElementPattern<com.intellij.psi.PsiMethod> {
    private final String myName;
    private final PsiClassPattern myClassPattern;

    PsiMethodPattern(String name, PsiClassPattern classPattern) {
      myName = name;
      myClassPattern = classPattern;
    }

    public @NotNull PsiMethodPattern withName(@NotNull String name) {
      return new PsiMethodPattern(name, myClassPattern);
    }

    public @NotNull PsiMethodPattern definedInClass(@NotNull PsiClassPattern classPattern) {
      return new PsiMethodPattern(myName, classPattern);
    }

    @Override
    public boolean accepts(Object o) {
      return o instanceof com.intellij.psi.PsiMethod method && o instanceof com.intellij.psi.PsiMember member &&
             acceptsCall(method.getName(), member.getContainingClass() == null ? null : member.getContainingClass().getQualifiedName());
    }

    /** Whether a call of a method of that name on an object of that class is a call of such a method. */
    public boolean acceptsCall(@NotNull String methodName, String classQualifiedName) {
      return (myName == null || myName.equals(methodName)) && (myClassPattern == null || myClassPattern.acceptsName(classQualifiedName));
    }
  }

  public static final class PsiClassPattern implements ElementPattern<com.intellij.psi.PsiClass> {
    private final ElementPattern<String> myQualifiedName;

    PsiClassPattern(ElementPattern<String> qualifiedName) {
      myQualifiedName = qualifiedName;
    }

    public @NotNull PsiClassPattern withQualifiedName(@NotNull ElementPattern<String> qualifiedName) {
      return new PsiClassPattern(qualifiedName);
    }

    @Override
    public boolean accepts(Object o) {
      return o instanceof com.intellij.psi.PsiClass psiClass && acceptsName(psiClass.getQualifiedName());
    }

    boolean acceptsName(String qualifiedName) {
      return qualifiedName != null && (myQualifiedName == null || myQualifiedName.accepts(qualifiedName));
    }
  }

  /** Whether a literal is (an element of) the value of an attribute of an annotation whose qualified name the pattern accepts. */
  public static boolean isAnnotationParam(@NotNull PsiLiteralExpression literal, @NotNull ElementPattern<String> annotationName, @NotNull String parameterName) {
    PsiElement value = literal.getParent() instanceof PsiArrayInitializerMemberValue array ? array : literal;
    PsiElement parent = value.getParent();
    PsiElement annotation = parent instanceof PsiAnnotation ? parent : parent == null ? null : parent.getParent();
    return annotation instanceof PsiAnnotation psiAnnotation && annotationName.accepts(psiAnnotation.getQualifiedName()) &&
           psiAnnotation.findDeclaredAttributeValue(parameterName) == value;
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
      return new LiteralPattern(myCondition.and(literal -> isAnnotationParam(literal, annotationQualifiedName::equals, parameterName)));
    }
  }
}
