/*
 * Maps a declaration's persistent attributes to the persistent objects they point at. Relationship
 * attributes are kept, each declared type is reduced to a target class, and that class is looked
 * up in the persistence model. Results keep their first-seen order without duplicates.
 */
package com.intellij.jpa;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UDeclaration;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The persistent objects that relationship attributes refer to.
 */
public final class JpaRelationshipMemberReferencesUtil {
  private JpaRelationshipMemberReferencesUtil() {
  }

  /** The mapped classes that the relationship attributes of a declaration point to: their type, or a collection's element type. */
  public static @NotNull Collection<CommonModelElement> collectAttributeTargets(@NotNull UDeclaration declaration,
                                                                                @NotNull List<? extends PersistentAttribute> attributes) {
    // A LinkedHashSet drops duplicates while keeping attribute order; two attributes both typed
    // List<Order> give one Order object.
    Set<CommonModelElement> result = new LinkedHashSet<>();
    for (PersistentAttribute attribute : attributes) {
      // Only relationship attributes count; any other attribute kind is skipped.
      if (!(attribute instanceof PersistentRelationshipAttribute)) continue;
      PsiClass target = targetClass(attribute.getPsiType());
      // A target class with no persistent object adds nothing.
      PersistentObject object = target == null ? null : PersistentObjectImpl.getPersistentObject(target);
      if (object != null) result.add(object);
    }
    return result;
  }

  private static @Nullable PsiClass targetClass(@Nullable PsiType type) {
    if (!(type instanceof PsiClassType classType)) return null;
    PsiType[] parameters = classType.getParameters();
    // The last type argument is taken, so Map<K, V> yields V and List<E> yields E; a type without
    // arguments, such as Order, stays itself.
    PsiType element = parameters.length > 0 ? parameters[parameters.length - 1] : classType;
    // A type argument that is not a class type, such as a wildcard or an array, gives null rather
    // than falling back to the container.
    return element instanceof PsiClassType elementType ? elementType.resolve() : null;
  }
}
