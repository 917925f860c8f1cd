package com.intellij.jpa.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UastContextKt;

/**
 * An inspection of the classes that have a persistence role: each class is checked once with all its roles, which by
 * default checks it in each role until one of them reports a problem, so that a problem is reported once.
 */
public abstract class AbstractUastJpaInspection extends LocalInspectionTool {
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (!(element instanceof PsiClass psiClass)) return;
        UClass uClass = UastContextKt.toUElement(psiClass, UClass.class);
        PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
        if (uClass != null && roles.length > 0) checkClassAllRoles(uClass, roles, holder, isOnTheFly);
      }
    };
  }

  protected void checkClassAllRoles(UClass aClass, PersistenceClassRole[] roles, ProblemsHolder holder, boolean isOnTheFly) {
    // a class has a role in each unit and for each class naming it as a listener: the first role with problems reports them
    int reported = holder.getResults().size();
    for (PersistenceClassRole role : roles) {
      if (holder.getResults().size() > reported) return;
      checkClass(aClass, role, holder, isOnTheFly);
    }
  }

  /** Checks a class in one of its roles; an inspection that looks at all roles at once overrides checkClassAllRoles instead. */
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
  }
}
