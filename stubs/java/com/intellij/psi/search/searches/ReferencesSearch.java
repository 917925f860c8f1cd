// Stands in for the IDE host: references to a field or method within given Java code: names, this-qualified accesses and
// unqualified or this-qualified calls with as many arguments, not hidden by a parameter or local variable of that name.
package com.intellij.psi.search.searches;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.impl.source.JavaPsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches by name and argument count, not by resolving as the platform does, so same-named members
 * elsewhere and equal-arity overloads match too.
 */
public final class ReferencesSearch {
  private ReferencesSearch() {
  }

  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull LocalSearchScope scope) {
    return new Query<>(() -> {
      List<PsiReference> found = new ArrayList<>();
      for (PsiElement root : scope.getScope()) {
        for (Node node : ((JavaPsiElement<?>)root).getSyntaxNode().findAll(Expression.class, e -> refersTo(e, element))) {
          PsiElement at = JavaFileManager.getInstance(element.getProject()).wrap(node);
          // The range spans the whole expression, such as all of this.x or a call with its
          // arguments, where the platform's covers the name.
          found.add(new PsiReferenceBase<>(at, new TextRange(0, at.getText().length()), false) {
            @Override
            public PsiElement resolve() {
              return element;
            }
          });
        }
      }
      return found;
    });
  }

  private static boolean refersTo(Expression e, PsiElement target) {
    if (target instanceof PsiField field) {
      if (e instanceof NameExpr name) return name.getNameAsString().equals(field.getName()) && !hidden(e, field.getName());
      return e instanceof FieldAccessExpr access && access.getScope().isThisExpr() && access.getNameAsString().equals(field.getName());
    }
    return target instanceof PsiMethod method && e instanceof MethodCallExpr call && call.getNameAsString().equals(method.getName()) &&
           call.getScope().map(Expression::isThisExpr).orElse(true) && call.getArguments().size() == method.getParameterList().getParametersCount();
  }

  /** Whether a parameter or local variable of the method around the name has that name. */
  private static boolean hidden(Node at, String name) {
    CallableDeclaration<?> callable = at.findAncestor(CallableDeclaration.class).orElse(null);
    return callable != null && (callable.getParameters().stream().anyMatch(p -> p.getNameAsString().equals(name)) ||
                                callable.findAll(VariableDeclarator.class).stream().anyMatch(v -> v.getNameAsString().equals(name)));
  }
}
