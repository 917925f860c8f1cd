/*
 * An embeddable class, built by JAM through EMBEDDABLE_META for classes carrying that annotation,
 * with all behaviour inherited from PersistentObjectImpl.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jpa.model.common.persistence.mapping.Embeddable;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.EMBEDDABLE_ANNO;

public class EmbeddableImpl extends PersistentObjectImpl implements Embeddable {
  /**
   * Each class carrying one of the EMBEDDABLE_ANNO names gets an EmbeddableImpl wrapping it.
   */
  public static final JamClassMeta<EmbeddableImpl> EMBEDDABLE_META = new JamClassMeta<>(EmbeddableImpl::new, EMBEDDABLE_ANNO.all());

  EmbeddableImpl(@NotNull PsiClass psiClass) {
    super(psiClass);
  }
}
