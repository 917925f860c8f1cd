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
 * default checks it in each role.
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
    for (PersistenceClassRole role : roles) {
      checkClass(aClass, role, holder, isOnTheFly);
    }
  }

  /** Checks a class in one of its roles; an inspection that looks at all roles at once overrides checkClassAllRoles instead. */
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
  }
}
