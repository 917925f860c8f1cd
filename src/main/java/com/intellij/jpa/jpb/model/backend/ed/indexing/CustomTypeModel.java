package com.intellij.jpa.jpb.model.backend.ed.indexing;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.Nullable;

/** A class that maps a Java type to the database: a converter or a custom type. */
public interface CustomTypeModel {
  /** The Java type it maps. */
  @Nullable String getJavaTypeFqn();

  /** The class itself; null once it is gone. */
  @Nullable PsiClass getTypeClass();
}
