package com.intellij.jpa.jpb.model.model;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A method of the entity model: its name, return type and parameters, read from the method while it exists; a method
 * the model is to write has them as they are set.
 */
public class Method {
  private String myName, myType, myModifiers;
  private final List<String> myAnnotations = new ArrayList<>();

  /** Whether the method it was read from is gone; one to write has none. */
  public boolean isExpired() {
    return false;
  }

  public @Nullable PsiMethod getPsiElement() {
    return null;
  }

  public @Nullable String getName() {
    PsiMethod method = getPsiElement();
    return method == null ? myName : method.getName();
  }

  public void setName(@Nullable String name) {
    myName = name;
  }

  /** The return type's text; null for a constructor. */
  public @Nullable String getType() {
    PsiMethod method = getPsiElement();
    if (method == null) return myType;
    PsiType type = method.getReturnType();
    return type == null ? null : type.getCanonicalText();
  }

  public void setType(@Nullable String type) {
    myType = type;
  }

  public @Nullable String getModifiers() {
    return myModifiers;
  }

  public void setModifiers(@Nullable String modifiers) {
    myModifiers = modifiers;
  }

  /** The simple names of its annotations. */
  public @NotNull List<String> getAnnotations() {
    PsiMethod method = getPsiElement();
    if (method == null) return myAnnotations;
    List<String> names = new ArrayList<>();
    for (var annotation : method.getAnnotations()) {
      String name = annotation.getQualifiedName();
      if (name != null) names.add(name.substring(name.lastIndexOf('.') + 1));
    }
    return names;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Method other && java.util.Objects.equals(getName(), other.getName()) && java.util.Objects.equals(getType(), other.getType())
           && java.util.Objects.equals(getSignature(), other.getSignature());
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(getName(), getType());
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
