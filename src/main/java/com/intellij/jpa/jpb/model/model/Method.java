package com.intellij.jpa.jpb.model.model;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A method of the entity model: its name, return type and parameters, read from the method while it exists.
 */
public abstract class Method {
  public abstract boolean isExpired();

  public abstract @Nullable PsiMethod getPsiElement();

  public @Nullable String getName() {
    PsiMethod method = getPsiElement();
    return method == null ? null : method.getName();
  }

  /** The return type's text; null for a constructor. */
  public @Nullable String getType() {
    PsiMethod method = getPsiElement();
    PsiType type = method == null ? null : method.getReturnType();
    return type == null ? null : type.getCanonicalText();
  }

  /** The types of its parameters; null once the method is gone. */
  public @Nullable List<String> getSignature() {
    PsiMethod method = getPsiElement();
    if (method == null) return null;
    List<String> types = new ArrayList<>();
    for (PsiParameter parameter : method.getParameterList().getParameters()) types.add(parameter.getType().getCanonicalText());
    return types;
  }

  public @NotNull List<String> getParamNames() {
    PsiMethod method = getPsiElement();
    List<String> names = new ArrayList<>();
    if (method != null) for (PsiParameter parameter : method.getParameterList().getParameters()) names.add(parameter.getName());
    return names;
  }
}
