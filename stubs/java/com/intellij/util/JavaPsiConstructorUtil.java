// Stands in for the IDE host: tells constructor calls apart.
package com.intellij.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiConstructorCallImpl;

public final class JavaPsiConstructorUtil {
  private JavaPsiConstructorUtil() {
  }

  public static boolean isSuperConstructorCall(PsiElement call) {
    return call instanceof PsiConstructorCallImpl constructorCall && constructorCall.isSuperCall();
  }
}
