// Stands in for the IDE host: a Kotlin declaration with a name.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.name.FqName;

public interface KtNamedDeclaration extends KtDeclaration, PsiNameIdentifierOwner {
  @Override
  @Nullable String getName();

  void setName(String name);

  @Nullable FqName getFqName();
}
