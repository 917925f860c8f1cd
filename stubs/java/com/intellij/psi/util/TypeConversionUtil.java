// Stands in for the IDE host: Java assignability, and the type arguments a class gives its supertypes.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import org.jetbrains.annotations.NotNull;

public final class TypeConversionUtil {
  private TypeConversionUtil() {
  }

  public static boolean isAssignable(@NotNull PsiType left, @NotNull PsiType right) {
    return left.isAssignableFrom(right);
  }

  /**
   * How the derived class (its own parameters substituted as given) fills the type parameters of a superclass or
   * superinterface: through the type arguments of each supertype on the way; empty where one of them is raw.
   */
  public static @NotNull PsiSubstitutor getSuperClassSubstitutor(@NotNull PsiClass superClass, @NotNull PsiClass derivedClass,
                                                                @NotNull PsiSubstitutor derivedSubstitutor) {
    for (PsiClassType superType : derivedClass.getSuperTypes()) {
      PsiClass resolved = superType.resolve();
      if (resolved == null || resolved != superClass && !resolved.isInheritorDeep(superClass, null)) continue;
      PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
      PsiType[] arguments = superType.getParameters();
      PsiTypeParameter[] parameters = resolved.getTypeParameters();
      for (int i = 0; i < parameters.length && i < arguments.length; i++) {
        substitutor = substitutor.put(parameters[i], derivedSubstitutor.substitute(arguments[i]));
      }
      return resolved == superClass ? substitutor : getSuperClassSubstitutor(superClass, resolved, substitutor);
    }
    return PsiSubstitutor.EMPTY;
  }
}
