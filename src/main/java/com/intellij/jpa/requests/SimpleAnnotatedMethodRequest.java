/*
 * Describes a method to be created for any consumer of a CreateMethodRequest: its name, modifiers,
 * one return type, one annotation and one parameter. Every getter returns what the constructor was
 * given. The single return type, parameter and annotation are wrapped in one-element immutable
 * lists.
 */
package com.intellij.jpa.requests;

import com.intellij.lang.jvm.JvmModifier;
import com.intellij.lang.jvm.actions.AnnotationRequest;
import com.intellij.lang.jvm.actions.CreateMethodRequest;
import com.intellij.lang.jvm.actions.ExpectedParameter;
import com.intellij.lang.jvm.actions.ExpectedType;
import com.intellij.lang.jvm.actions.ExpectedTypesKt;
import com.intellij.psi.PsiJvmSubstitutor;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

/**
 * A request for a method with one annotation and one parameter.
 */
public class SimpleAnnotatedMethodRequest implements CreateMethodRequest {
  private final String myMethodName;
  private final List<JvmModifier> myModifiers;
  private final PsiType myReturnType;
  private final AnnotationRequest myAnnotation;
  private final ExpectedParameter myParameter;
  private final PsiJvmSubstitutor mySubstitutor;

  public SimpleAnnotatedMethodRequest(@NotNull String methodName, @NotNull List<JvmModifier> modifiers, @NotNull PsiType returnType,
                                      @NotNull AnnotationRequest annotation, @NotNull ExpectedParameter parameter,
                                      @NotNull PsiJvmSubstitutor substitutor) {
    myMethodName = methodName;
    myModifiers = modifiers;
    myReturnType = returnType;
    myAnnotation = annotation;
    myParameter = parameter;
    mySubstitutor = substitutor;
  }

  @Override
  public boolean isValid() {
    // Reported valid unconditionally; nothing the request holds is rechecked before a consumer
    // uses it.
    return true;
  }

  @Override
  public @NotNull String getMethodName() {
    return myMethodName;
  }

  @Override
  public @NotNull List<ExpectedType> getReturnType() {
    // The single PsiType becomes a one-entry list of expected types through
    // ExpectedTypesKt.expectedType.
    return List.of(ExpectedTypesKt.expectedType(myReturnType));
  }

  @Override
  public @NotNull List<ExpectedParameter> getExpectedParameters() {
    return List.of(myParameter);
  }

  @Override
  public @NotNull Collection<JvmModifier> getModifiers() {
    // Returns the constructor's list itself, not a copy, so changes the caller makes to that list
    // later show through here.
    return myModifiers;
  }

  @Override
  public @NotNull Collection<AnnotationRequest> getAnnotations() {
    return List.of(myAnnotation);
  }

  @Override
  public @NotNull PsiJvmSubstitutor getTargetSubstitutor() {
    return mySubstitutor;
  }
}
