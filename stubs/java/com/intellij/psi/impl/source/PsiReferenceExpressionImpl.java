// Stands in for the IDE host: a name in an expression, "a" or "q.a".
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NameExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class PsiReferenceExpressionImpl extends PsiExpressionImpl<Expression> implements PsiReferenceExpression {
  PsiReferenceExpressionImpl(Project project, Expression node) {
    super(project, node);
  }

  @Override
  public @Nullable PsiExpression getQualifierExpression() {
    return myNode instanceof FieldAccessExpr access ? (PsiExpression)files().wrap(access.getScope()) : null;
  }

  @Override
  public @Nullable String getReferenceName() {
    return myNode instanceof FieldAccessExpr access ? access.getNameAsString() : ((NameExpr)myNode).getNameAsString();
  }

  @Override
  public @Nullable PsiElement resolve() {
    // Local variables and parameters are never looked up, so a name of one resolves to a field of
    // that name, a class or null; IntelliJ resolves it to the variable.
    PsiField field = field(getReferenceName());
    if (field != null) return field;
    String name = JavaTypes.resolveClassName(myProject, myNode.toString(), myNode);
    return JavaPsiFacade.getInstance(myProject).findClass(name, GlobalSearchScope.allScope(myProject));
  }

  /** The field of that name: of the qualifier's class, else of a class around it or imported statically. */
  private @Nullable PsiField field(String name) {
    if (getQualifierExpression() instanceof PsiReferenceExpression qualifier) {
      return qualifier.resolve() instanceof PsiClass psiClass ? psiClass.findFieldByName(name, true) : null;
    }
    for (PsiClass psiClass = PsiTreeUtil.getParentOfType(this, PsiClass.class); psiClass != null;
         psiClass = PsiTreeUtil.getParentOfType(psiClass, PsiClass.class)) {
      PsiField field = psiClass.findFieldByName(name, true);
      if (field != null) return field;
    }
    CompilationUnit unit = myNode.findCompilationUnit().orElse(null);
    for (ImportDeclaration imported : unit == null ? List.<ImportDeclaration>of() : unit.getImports()) {
      if (!imported.isStatic() || !imported.isAsterisk() && !imported.getName().getIdentifier().equals(name)) continue;
      String className = imported.isAsterisk() ? imported.getNameAsString() : imported.getName().getQualifier().map(Name::asString).orElse("");
      PsiClass psiClass = JavaPsiFacade.getInstance(myProject).findClass(className, GlobalSearchScope.allScope(myProject));
      PsiField field = psiClass == null ? null : psiClass.findFieldByName(name, true);
      if (field != null) return field;
    }
    return null;
  }
}
