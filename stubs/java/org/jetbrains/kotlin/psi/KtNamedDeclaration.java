// Stands in for the IDE host: a Kotlin declaration with a name.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.name.FqName;

public interface KtNamedDeclaration extends KtDeclaration, PsiNameIdentifierOwner {
  /** The qualified name of a declaration in a package or a class; null for a local one. */
  @Nullable FqName getFqName();
}
