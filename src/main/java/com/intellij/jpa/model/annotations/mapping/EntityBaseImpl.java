/*
 * Shared base of EntityImpl and MappedSuperclassImpl that adds entity listeners and lifecycle
 * callbacks to a mapped class. Listener classes are read fresh from the class's @EntityListeners
 * on each call. The scan for callback methods in the class itself goes to
 * EntityListenerMethodImpl.process, the same routine a listener class uses.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jpa.model.common.persistence.mapping.EntityBase;
import com.intellij.jpa.model.common.persistence.mapping.EntityListener;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_LISTENERS_ANNO;

/**
 * An entity or mapped superclass, with the listener classes its @EntityListeners names.
 */
public abstract class EntityBaseImpl extends PersistentObjectImpl implements EntityBase {
  protected EntityBaseImpl(@NotNull PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public @NotNull List<? extends EntityListener> getEntityListeners() {
    List<EntityListener> result = new ArrayList<>();
    // Each known annotation name is checked, and listeners from every one present are collected
    // into one list.
    for (String name : ENTITY_LISTENERS_ANNO.all()) {
      PsiAnnotation annotation = myClass.getAnnotation(name);
      if (annotation == null) continue;
      PsiAnnotationMemberValue value = annotation.findAttributeValue("value");
      // The value may be an array such as {A.class, B.class}, a single A.class, or absent; absence
      // yields no listeners.
      PsiAnnotationMemberValue[] values = value instanceof PsiArrayInitializerMemberValue array ? array.getInitializers()
                                          : value == null ? new PsiAnnotationMemberValue[0] : new PsiAnnotationMemberValue[]{value};
      for (PsiAnnotationMemberValue listener : values) {
        // Only class literals that resolve to a class are kept. With {Audit.class, Missing.class}
        // and Missing unresolved, one listener results.
        if (listener instanceof PsiClassObjectAccessExpression classAccess &&
            classAccess.getOperand().getType() instanceof PsiClassType type && type.resolve() != null) {
          // New wrappers are made on every call; EntityListenerImpl equality by owner and class
          // keeps results of repeated calls equal.
          result.add(new EntityListenerImpl(this, type.resolve()));
        }
      }
    }
    return result;
  }

  @Override
  public boolean processEntityListenerMethods(@Nullable EntityListenerMethodType type,
                                              @NotNull Processor<? super EntityListenerMethod> processor) {
    // A null type selects callbacks of every type.
    return EntityListenerMethodImpl.process(myClass, type, processor);
  }
}
