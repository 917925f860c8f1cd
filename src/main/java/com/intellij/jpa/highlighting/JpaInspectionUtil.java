/*
 * Provides shared checks for JPA inspections. checkMemberAnnotations walks the PSI elements under
 * each of a member's annotations, keeps references of the requested class, and registers a problem
 * for each one that isResolved finds unresolved.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotated;
import org.jetbrains.uast.UAnnotation;

public final class JpaInspectionUtil {
  private JpaInspectionUtil() {
  }

  /**
   * Reports each reference of the given kind in the member's annotations that resolves to nothing, with the reference's
   * message and fixes.
   */
  public static void checkMemberAnnotations(@NotNull UAnnotated member, @NotNull ProblemsHolder holder, @NotNull Class<?> referenceClass,
                                            @NotNull ProblemHighlightType highlightType) {
    for (UAnnotation annotation : member.getUAnnotations()) {
      PsiElement psi = annotation.getJavaPsi();
      // Annotations with no Java PSI cannot be searched for references and are skipped.
      if (psi == null) continue;
      // Descendants at any depth are scanned, so references inside nested values are reached too.
      for (PsiElement element : PsiTreeUtil.findChildrenOfType(psi, PsiElement.class)) {
        for (PsiReference reference : element.getReferences()) {
          if (!referenceClass.isInstance(reference) || isResolved(reference)) continue;
          // The provider's pattern is used as the message as it stands; other references get a
          // plain text naming their canonical text.
          String message = reference instanceof EmptyResolveMessageProvider provider ? provider.getUnresolvedMessagePattern()
                                                                                     : "Cannot resolve " + reference.getCanonicalText();
          LocalQuickFix[] fixes = reference instanceof LocalQuickFixProvider provider ? provider.getQuickFixes() : LocalQuickFix.EMPTY_ARRAY;
          // A provider may return null fixes, which become an empty array.
          holder.registerProblem(element, message, highlightType, fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes);
        }
      }
    }
  }

  private static boolean isResolved(PsiReference reference) {
    // A poly-variant reference counts as resolved when multiResolve(false) returns at least one
    // result, whether or not that result is valid.
    return reference instanceof PsiPolyVariantReference poly ? poly.multiResolve(false).length > 0 : reference.resolve() != null;
  }
}
