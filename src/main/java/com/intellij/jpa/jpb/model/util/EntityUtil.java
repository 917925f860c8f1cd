package com.intellij.jpa.jpb.model.util;

import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttributePsi;
import com.intellij.jpa.jpb.model.model.NamedQuery;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Reading the entity model in read actions.
 */
public final class EntityUtil {
  private static final Map<Class<?>, Key<?>> ourKeys = new ConcurrentHashMap<>();

  private EntityUtil() {
  }

  public static <T> T ra(@NotNull Computable<T> computable) {
    return ApplicationManager.getApplication().runReadAction(computable);
  }

  /**
   * A value computed for an element in a read action and kept on it until the project's PSI changes; each computation
   * (by its class) has a value of its own.
   */
  @SuppressWarnings("unchecked")
  public static <T> @Nullable T raPsiCached(@NotNull PsiElement element, @NotNull Supplier<T> compute) {
    Key<CachedValue<T>> key = (Key<CachedValue<T>>)ourKeys.computeIfAbsent(compute.getClass(), c -> Key.create("entity model " + c.getName()));
    return ra(() -> CachedValuesManager.getCachedValue(
      element, key, () -> CachedValueProvider.Result.create(compute.get(), PsiModificationTracker.MODIFICATION_COUNT)));
  }

  /** Whether JPA maps the class: an entity, a mapped superclass or an embeddable, by its javax or jakarta annotation. */
  public static boolean isEntity(@Nullable PsiClass psiClass) {
    return psiClass != null && ra(() -> EntityImpl.ENTITY_META.getJamElement(psiClass) != null ||
                                        MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiClass) != null ||
                                        EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiClass) != null);
  }

  /** The first class of the file that JPA maps. */
  public static @Nullable PsiClass getEntityClass(@NotNull PsiFile file) {
    return file instanceof PsiClassOwner owner ? ContainerUtil.find(owner.getClasses(), EntityUtil::isEntity) : null;
  }

  /** The first class of the file that is an entity, or, unless only entities are asked for, that JPA maps otherwise. */
  public static @Nullable PsiClass getEntityClass(@NotNull PsiFile file, boolean onlyEntities) {
    if (!onlyEntities) return getEntityClass(file);
    return file instanceof PsiClassOwner owner ? ContainerUtil.find(owner.getClasses(), c -> ra(() -> EntityImpl.ENTITY_META.getJamElement(c) != null)) : null;
  }

  public static boolean isMappedSuperclass(@Nullable PsiClass psiClass) {
    return psiClass != null && ra(() -> MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiClass) != null);
  }

  public static boolean isEmbeddable(@Nullable PsiClass psiClass) {
    return psiClass != null && ra(() -> EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiClass) != null);
  }

  /** The field of a property of the class or of a class it extends, static ones aside; null where there is none. */
  public static @Nullable PsiMember getProperty(@NotNull PsiClass psiClass, @NotNull String name) {
    PsiField field = ra(() -> psiClass.findFieldByName(name, true));
    return field == null || field.hasModifierProperty(PsiModifier.STATIC) ? null : field;
  }

  /** The qualified name of the type of a property of the class (of its elements for a collection); null without one. */
  public static @Nullable String getPropertyTypeName(@NotNull PsiClass psiClass, @NotNull String name) {
    PsiMember member = getProperty(psiClass, name);
    return member == null ? null : getPropertyTypeName(member);
  }

  /** The qualified name of the type of a property's field as the entity model reads it: of its elements for a collection. */
  public static @Nullable String getPropertyTypeName(@NotNull PsiMember member) {
    return member instanceof PsiField field ? ra(() -> EntityAttributePsi.getInstance(field).getType().getFqn()) : null;
  }

  /** The persistent fields a mapped class declares that hold a value of their own: no association, no collection. */
  public static @NotNull List<PsiField> getAnnotatedSingleFields(@NotNull PsiClass psiClass) {
    return attributeFields(psiClass, attribute -> attribute.getCardinality() == null && !attribute.isElementCollection());
  }

  /** The persistent fields a mapped class declares that hold a collection: to-many associations, element collections. */
  public static @NotNull List<PsiField> getAnnotatedMultiFields(@NotNull PsiClass psiClass) {
    return attributeFields(psiClass, attribute -> attribute.getCardinality() != null ? attribute.getCardinality().isMany()
                                                                                    : attribute.isElementCollection());
  }

  /** The persistent fields a mapped class declares that refer to one entity: to-one associations. */
  public static @NotNull List<PsiField> collectAllReferenceFields(@NotNull PsiClass psiClass) {
    return attributeFields(psiClass, attribute -> attribute.getCardinality() != null && !attribute.getCardinality().isMany());
  }

  private static List<PsiField> attributeFields(PsiClass psiClass, Predicate<EntityAttribute> filter) {
    if (!isEntity(psiClass)) return List.of();
    return ra(() -> Arrays.stream(psiClass.getFields()).filter(field -> !field.hasModifierProperty(PsiModifier.STATIC)).filter(field -> {
      EntityAttribute attribute = EntityAttributePsi.getInstance(field);
      return attribute.isPersistent() && filter.test(attribute);
    }).toList());
  }

  /** The queries its @NamedQuery annotations name, alone or in @NamedQueries (javax or jakarta). */
  public static @NotNull List<NamedQuery> getNamedQueries(@NotNull PsiClass psiClass) {
    List<NamedQuery> queries = new java.util.ArrayList<>();
    for (String prefix : List.of("javax.persistence.", "jakarta.persistence.")) {
      List<PsiAnnotation> annotations = new java.util.ArrayList<>();
      PsiAnnotation single = psiClass.getAnnotation(prefix + "NamedQuery"), container = psiClass.getAnnotation(prefix + "NamedQueries");
      if (single != null) annotations.add(single);
      if (container != null) annotations.addAll(StudioAnnotationUtil.getArrayValueAnnotations(container, "value"));
      for (PsiAnnotation annotation : annotations) {
        String name = EntityImpl.stringValue(annotation, "name"), query = EntityImpl.stringValue(annotation, "query");
        if (name != null) queries.add(new NamedQuery(name, query == null ? "" : query));
      }
    }
    return queries;
  }
}
