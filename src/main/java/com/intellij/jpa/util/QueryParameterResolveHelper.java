/*
 * Collects per-query data into a caller-supplied list by tracing a Java expression back to the
 * string literals or class-object expressions that may initialise it, then handing each one's
 * injected-language files to the overridable addParamMap. The entry points
 * processPossibleQueryElementsByParameter and addParameterMapsByQueryReference lead into
 * addParameterMapsByQueryVariable. Its visitor walks each possible initializer, recursing through
 * referenced variables and through the arguments and qualifiers of method calls. One
 * visitedElements collection is shared down the whole walk, so no element or variable is processed
 * twice. Each visitor stops descending at its first success. Subclasses shape the result through
 * addParamMap, skipChainedMethodCall and visitOurVariable, which do nothing by default.
 */
package com.intellij.jpa.util;

import com.intellij.codeInspection.dataFlow.DfaUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaRecursiveElementVisitor;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiPolyadicExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the element type of the result list, and Context is passed through unchanged to every hook.
 */
public abstract class QueryParameterResolveHelper<T, Context> {
  /**
   * Hook called for each injected file found in a query host; returning true marks the host as
   * handled and stops the enumeration of its other injected files. It is always false here, so
   * nothing is collected unless a subclass overrides it.
   */
  protected boolean addParamMap(@NotNull PsiFile file, List<T> mapList, Context context) {
    return false;
  }

  /**
   * Finds the injection host for a query element. That is the element itself if it is a host, or,
   * for an XML tag, its last text part whose trimmed text is non-empty. Any other element kind
   * yields false.
   */
  protected boolean addParamMapsByQueryElement(@NotNull PsiElement element, List<T> mapList, Context context) {
    PsiLanguageInjectionHost host;
    if (element instanceof PsiLanguageInjectionHost) {
      host = (PsiLanguageInjectionHost)element;
    }
    else if (element instanceof XmlTag) {
      XmlText[] textElements = ((XmlTag)element).getValue().getTextElements();
      // take last non-empty text element
      PsiElement elementWithText = textElements.length > 0 ? textElements[0]: null;
      for (final XmlText text : textElements) {
        if (text.getText().trim().length() > 0) {
          elementWithText = text;
        }
      }
      // When elementWithText is null, host is null and the injection walk below is skipped.
      host = (PsiLanguageInjectionHost)elementWithText;
    }
    else {
      host = null;
    }

    if (host != null) {
      // A one-element array lets the lambda record success, because captured locals must be
      // effectively final.
      final boolean[] hasFile = {false};
      InjectedLanguageManager.getInstance(host.getProject()).enumerate(host, (psiElement,places) -> {
        // Once one injected file has produced a map, later callbacks for the same host do nothing.
        if (hasFile[0]) return;
        hasFile[0] = addParamMap(psiElement, mapList, context);
      });
      return hasFile[0];
    }

    return false;
  }

  /**
   * Gets the elements that data flow says may initialise psiElement and searches each with a fresh
   * visitor. The result is true if any visitor succeeded; a visitor that succeeds stops
   * descending, but the loop still tries the remaining initializations.
   */
  @SuppressWarnings("ConstantConditions")
  private boolean addParameterMapsByQueryVariable(@NotNull final PsiElement psiElement,
                                                  final List<T> mapList,
                                                  final Collection<PsiElement> visitedElements,
                                                  final Context context) {
    Collection<? extends PsiElement> possibleInitializations = DfaUtil.getPossibleInitializationElements(psiElement);
    if (possibleInitializations.isEmpty()) return false;
    final Ref<Boolean> found = Ref.create(false);
    for (PsiElement element : possibleInitializations) {
      // A call chain such as builder.a().b() is first reduced by skipChainedMethodCalls, so the
      // search can start from the receiver whose type the chain keeps returning.
      PsiElement variant = element instanceof PsiMethodCallExpression ? skipChainedMethodCalls((PsiExpression)element, context) : element;

      variant.accept(new JavaRecursiveElementVisitor() {
        // Set after the first success; the checks at the top of the visit methods then cut off the
        // rest of this initializer's tree.
        boolean stop;


        // Covers expression kinds without their own override, such as concatenations: only the
        // leading literal found by getFirstLiteral is visited, and other operands are not
        // descended into.
        @Override
        public void visitExpression(@NotNull final PsiExpression expression) {
          final PsiLiteralExpression literalExpression = getFirstLiteral(expression);
          if (literalExpression != null) {
            literalExpression.accept(this);
          }
        }

        @Override
        public void visitElement(@NotNull final PsiElement element) {
          if (stop) return;
          super.visitElement(element);
        }

        @Override
        public void visitClassObjectAccessExpression(@NotNull final PsiClassObjectAccessExpression expression) {
          if (stop) return;
          // add returns false for an element already seen, so each class literal is tried at most
          // once across the whole recursive search; the literal branch below does the same.
          if (!visitedElements.add(expression)) return;
          if (addParamMapsByQueryElement(expression, mapList, context)) {
            found.set(true);
            stop = true;
          }
        }

        @Override
        public void visitLiteralExpression(@NotNull final PsiLiteralExpression literalExpression) {
          if (stop) return;
          if (!visitedElements.add(literalExpression)) return;
          if (addParamMapsByQueryElement(literalExpression, mapList, context)) {
            found.set(true);
            stop = true;
          }
        }

        @Override
        public void visitReferenceExpression(@NotNull final PsiReferenceExpression referenceExpression) {
          if (stop) return;
          // References recurse into the referenced variable's own initializers through the shared
          // visitedElements, which ends cycles such as two variables initialised from each other.
          if (addParameterMapsByQueryReference(referenceExpression, mapList, visitedElements, context)) {
            found.set(true);
            stop = true;
          }
        }

        @Override
        public void visitMethodCallExpression(@NotNull final PsiMethodCallExpression methodCallExpression) {
          // Arguments are scanned in order, and the scan ends at the first argument already
          // visited, such as the initializer seeded by initialVisitedElements; the qualifier is
          // visited after the arguments.
          if (!visitedElements.add(methodCallExpression)) return;
          for (final PsiExpression psiExpression : methodCallExpression.getArgumentList().getExpressions()) {
            if (visitedElements.contains(psiExpression)) break;
            psiExpression.accept(this);
          }
          final PsiExpression qualifierExpression = methodCallExpression.getMethodExpression().getQualifierExpression();
          if (qualifierExpression != null) {
            qualifierExpression.accept(this);
          }
        }
      });
    }
    return found.get();
  }


  /**
   * Returns false for null. Otherwise, when the reference resolves to a variable not yet visited,
   * it searches that variable's possible initializers and, on success, passes the variable to
   * visitOurVariable.
   */
  public boolean addParameterMapsByQueryReference(final PsiReferenceExpression psiReferenceExpression,
                                                  final List<T> mapList,
                                                  final Collection<PsiElement> visitedElements,
                                                  final Context context) {
    if (psiReferenceExpression == null) {
      return false;
    }

    // RecursionManager returns null instead of running the computation when the same reference is
    // already being processed further up the call stack; that null counts as false at the end.
    final Boolean result =
      RecursionManager.doPreventingRecursion(psiReferenceExpression, false, () -> {
        final PsiElement referencedElement = psiReferenceExpression.resolve();
        // visitedElements.add both checks and records the variable, so a variable reached from
        // several references is searched only once.
        if (referencedElement instanceof PsiVariable && visitedElements.add(referencedElement)) {

          final boolean addParameters =
              addParameterMapsByQueryVariable(psiReferenceExpression, mapList, visitedElements, context);
          if (addParameters) visitOurVariable((PsiVariable)referencedElement, mapList, context);
          return addParameters;
        }

        return false;
      });

    return result != null && result.booleanValue();
  }


  /**
   * Only expressions are traced; any other argument gives false.
   */
  protected boolean processPossibleQueryElement(final PsiElement argument, final List<T> mapList, final Collection<PsiElement> visitedElements, final Context context) {
    if (argument instanceof PsiExpression) {
      return addParameterMapsByQueryVariable(argument, mapList, visitedElements, context);
    }
    return false;
  }

  public boolean processPossibleQueryElementsByParameter(final PsiElement parameterInitializer, final List<T> mapList, final Context context) {
    // Starts from the nearest method call that encloses the initializer, and gives false when
    // there is none.
    final PsiMethodCallExpression methodCallExpression = PsiTreeUtil.getParentOfType(parameterInitializer, PsiMethodCallExpression.class);
    if (methodCallExpression == null) return false;

    // Seeding visitedElements with the initializer keeps the search from walking back into it.
    return processPossibleQueryElement(methodCallExpression, mapList, initialVisitedElements(parameterInitializer), context);
  }

  /**
   * Returns a mutable set that holds only queryElement, ready to be shared down a search.
   */
  public static Collection<PsiElement> initialVisitedElements(final PsiElement queryElement) {
    Set<PsiElement> visitedElements = new HashSet<>();
    visitedElements.add(queryElement);
    return visitedElements;
  }

  /**
   * Walks up a chain of method calls while each qualifier's type is assignable to the chain's type
   * and {@link #skipChainedMethodCall} allows skipping the call.
   */
  @SuppressWarnings("ConstantConditions")
  @NotNull
  public PsiExpression skipChainedMethodCalls(@NotNull final PsiExpression methodCallExpression, final Context context) {

    PsiExpression current = methodCallExpression;
    PsiType currentType = null;
    while (current instanceof PsiMethodCallExpression) {
      // The chain type is fixed once, from the return type of the outermost call. For b.x().y(),
      // where y returns Builder and b.x() is a Builder, the walk moves to b.x(), then to b, and
      // stops because b is not a call, returning b.
      if (currentType == null) {
        PsiMethod psiMethod = ((PsiMethodCallExpression)current).resolveMethod();
        currentType = psiMethod == null ? null : psiMethod.getReturnType();
      }

      PsiExpression qualifier = ((PsiMethodCallExpression)current).getMethodExpression().getQualifierExpression();
      PsiType qualifierType = qualifier == null ? null : qualifier.getType();
      // An unresolved method falls back to the qualifier's type, so the first step passes the
      // assignability check whenever the qualifier has a type.
      if (currentType == null) currentType = qualifierType;
      // A call without a qualifier, or one whose qualifier type is unknown or not assignable to
      // the chain type, ends the walk at that call.
      if (qualifierType == null || !currentType.isAssignableFrom(qualifierType)) break;
      if (!skipChainedMethodCall((PsiMethodCallExpression)current, context)) break;
      current = qualifier;
    }
    return current;
  }

  /**
   * Hook that can veto stepping past a call; the default always allows it.
   */
  protected boolean skipChainedMethodCall(PsiMethodCallExpression t, Context context) {
    return true;
  }

  /**
   * Hook run for a variable whose initializers produced a map; it does nothing by default.
   */
  protected void visitOurVariable(PsiVariable variable, List<T> data, Context context) {

  }

  /**
   * Unwraps parentheses and + concatenations by always taking the first operand, so ("a" + x) + y
   * yields the literal "a". A non-plus operator, or a first operand that is not a literal after
   * unwrapping, gives null.
   */
  @Nullable
  public static PsiLiteralExpression getFirstLiteral(final PsiExpression expression) {
    PsiExpression element = expression;
    while (true) {
      if (element instanceof PsiPolyadicExpression binaryExpression) {
        if (binaryExpression.getOperationTokenType() == JavaTokenType.PLUS) {
          element = binaryExpression.getOperands()[0];
          continue;
        }
      }
      else if (element instanceof PsiParenthesizedExpression) {
        element = ((PsiParenthesizedExpression)element).getExpression();
        continue;
      }

      return element instanceof PsiLiteralExpression ? (PsiLiteralExpression)element : null;
    }
  }
}
