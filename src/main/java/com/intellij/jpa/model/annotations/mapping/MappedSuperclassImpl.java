/*
 * A mapped superclass, built by JAM through MAPPED_SUPERCLASS_META. It inherits entity listeners
 * and callbacks from EntityBaseImpl.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jpa.model.common.persistence.mapping.MappedSuperclass;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.MAPPED_SUPERCLASS_ANNO;

public class MappedSuperclassImpl extends EntityBaseImpl implements MappedSuperclass {
  /**
   * Each class carrying one of the MAPPED_SUPERCLASS_ANNO names gets one of these.
   */
  public static final JamClassMeta<MappedSuperclassImpl> MAPPED_SUPERCLASS_META =
    new JamClassMeta<>(MappedSuperclassImpl::new, MAPPED_SUPERCLASS_ANNO.all());

  MappedSuperclassImpl(@NotNull PsiClass psiClass) {
    super(psiClass);
  }
}
