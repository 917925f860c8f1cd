// Stands in for the IDE host: a pattern of UAST expressions whose source is a string literal: where the literal stands, as an annotation attribute's value or a call's argument.
package com.intellij.patterns.uast;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.type.Type;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.source.JavaPsiElement;
import com.intellij.psi.impl.source.JavaTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;

import java.util.function.Predicate;

public class UExpressionPattern<T extends UExpression, Self> implements UElementPattern<T, Self> {
  private final @Nullable Predicate<PsiLiteralExpression> myCondition;

  UExpressionPattern(@Nullable Predicate<PsiLiteralExpression> condition) {
    myCondition = condition;
  }

  private UExpressionPattern<T, Self> and(Predicate<PsiLiteralExpression> condition) {
    return new UExpressionPattern<>(myCondition == null ? condition : myCondition.and(condition));
  }

  public @NotNull UExpressionPattern<T, Self> annotationParam(@NotNull ElementPattern<String> annotationQualifiedName, @NotNull String parameterName) {
    return and(literal -> PsiJavaPatterns.isAnnotationParam(literal, annotationQualifiedName, parameterName));
  }

  /** The argument at that index of a call of a method that the pattern accepts, its receiver typed by its declaration. */
  public @NotNull UExpressionPattern<T, Self> methodCallParameter(int index, @NotNull PsiJavaPatterns.PsiMethodPattern methodPattern) {
    return and(literal -> {
      // The class checked is the receiver's declared type, found only when the receiver is a plain
      // name; IntelliJ resolves the called method and checks its declaring class, so inherited
      // methods, unqualified calls and other receivers match differently here.
      if (!(literal instanceof JavaPsiElement<?> javaElement) || !(javaElement.getSyntaxNode().getParentNode().orElse(null) instanceof MethodCallExpr call)) return false;
      if (call.getArguments().size() <= index || call.getArgument(index) != javaElement.getSyntaxNode()) return false;
      String receiverClass = call.getScope().map(scope -> declaredClass(literal, scope)).orElse(null);
      return methodPattern.acceptsCall(call.getNameAsString(), receiverClass);
    });
  }

  /** The class of a variable, parameter or field that the expression names, as its declaration types it. */
  private static @Nullable String declaredClass(PsiElement context, Expression receiver) {
    if (!(receiver instanceof NameExpr name)) return null;
    for (Node node = receiver; node != null; node = node.getParentNode().orElse(null)) {
      Type type = null;
      if (node instanceof CallableDeclaration<?> callable) {
        type = callable.getParameterByName(name.getNameAsString()).map(p -> p.getType()).orElse(null);
      }
      if (type == null) {
        // findAll searches the whole subtree of each ancestor, so a same-named variable in another
        // block or declared later can be taken, the last one found winning, unlike Java's scoping.
        for (VariableDeclarationExpr declaration : node.findAll(VariableDeclarationExpr.class, d -> d.getParentNode().isPresent())) {
          for (VariableDeclarator variable : declaration.getVariables()) if (variable.getNameAsString().equals(name.getNameAsString())) type = variable.getType();
        }
      }
      if (type == null && node instanceof TypeDeclaration<?> typeDeclaration) {
        for (FieldDeclaration field : typeDeclaration.getFields()) {
          for (VariableDeclarator variable : field.getVariables()) if (variable.getNameAsString().equals(name.getNameAsString())) type = variable.getType();
        }
      }
      if (type != null) {
        String simple = type.isClassOrInterfaceType() ? type.asClassOrInterfaceType().getNameWithScope() : type.asString();
        return JavaTypes.resolveClassName(context.getProject(), simple, receiver);
      }
    }
    return null;
  }

  @Override
  public boolean accepts(Object o) {
    PsiElement source = o instanceof UElement element ? element.getSourcePsi() : o instanceof PsiElement element ? element : null;
    return source instanceof PsiLanguageInjectionHost && source instanceof PsiLiteralExpression literal && literal.getValue() instanceof String &&
           (myCondition == null || myCondition.test(literal));
  }
}
