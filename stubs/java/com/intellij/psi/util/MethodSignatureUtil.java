// Stands in for the IDE host: makes method signatures and finds the methods of a class that have one.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MethodSignatureUtil {
  private MethodSignatureUtil() {
  }

  public static @NotNull MethodSignature createMethodSignature(@NotNull String name, PsiType @NotNull [] parameterTypes,
                                                               PsiTypeParameter @NotNull [] typeParameters, @NotNull PsiSubstitutor substitutor) {
    return new MethodSignature(name, parameterTypes, typeParameters);
  }

  /** A method of that name, parameter types and number of type parameters, in the class or, when asked, its supertypes. */
  public static @Nullable PsiMethod findMethodBySignature(@NotNull PsiClass aClass, @NotNull MethodSignature signature, boolean checkBases) {
    for (PsiMethod method : aClass.findMethodsByName(signature.getName(), checkBases)) {
      PsiParameter[] parameters = method.getParameterList().getParameters();
      PsiTypeParameterList typeParameters = method.getTypeParameterList();
      if (parameters.length != signature.getParameterTypes().length ||
          (typeParameters == null ? 0 : typeParameters.getTypeParameters().length) != signature.getTypeParameters().length) {
        continue;
      }
      boolean same = true;
      for (int i = 0; i < parameters.length; i++) same &= parameters[i].getType().equals(signature.getParameterTypes()[i]);
      if (same) return method;
    }
    return null;
  }
}
