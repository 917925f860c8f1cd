// Stands in for the IDE host: a method of a compiled class, whose code is that of its mirror (the decompiled source).
// This host reads no class files, so it makes none of these.
package com.intellij.psi.impl.compiled;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

public abstract class ClsMethodImpl implements PsiMethod {
  public abstract @NotNull PsiElement getMirror();
}
