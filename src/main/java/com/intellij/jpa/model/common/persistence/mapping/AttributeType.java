package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.PsiMember;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A kind of attribute mapping, told by the annotation that declares it.
 */
public abstract class AttributeType implements PersistentAttributeType {
  private static final List<AttributeType> ourTypes = new CopyOnWriteArrayList<>();

  private final Class<?> myAttributeClass;
  private final String myTypeName;
  private final JavaeeClass myAnnotations;
  private final List<JamMemberMeta<PsiMember, ? extends JamAttributeBase>> myJamMetas;

  @SafeVarargs
  protected AttributeType(Class<?> attributeClass, @NotNull @Nls String typeName, @Nullable JavaeeClass annotations,
                          JamMemberMeta<PsiMember, ? extends JamAttributeBase>... jamMeta) {
    myAttributeClass = attributeClass;
    myTypeName = typeName;
    myAnnotations = annotations;
    myJamMetas = List.of(jamMeta);
    ourTypes.add(this);
  }

  /**
   * The type of a persistent member: the first type whose annotation it carries, else a basic attribute.
   */
  public static @NotNull AttributeType forMember(@NotNull PsiMember member) {
    AttributeType annotated = findAnnotatedType(member);
    return annotated != null ? annotated : JpaAttributeType.BASIC;
  }

  /** The type whose annotation a member carries, or null for a member without a mapping annotation. */
  public static @Nullable AttributeType findAnnotatedType(@NotNull PsiMember member) {
    for (AttributeType type : types()) {
      for (JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta : type.myJamMetas) {
        if (meta.isAnnotated(member)) return type;
      }
    }
    return null;
  }

  private static List<AttributeType> types() {
    // the constants of JpaAttributeType register themselves as that class initializes
    Objects.requireNonNull(JpaAttributeType.BASIC);
    return ourTypes;
  }

  public @NotNull Class<?> getAttributeClass() {
    return myAttributeClass;
  }

  public @Nullable JavaeeClass getAnnotations() {
    return myAnnotations;
  }

  @Override
  public @NotNull String getTypeName() {
    return myTypeName;
  }

  @Override
  public boolean isIdAttribute() {
    return false;
  }

  @Override
  public boolean isVersionAttribute() {
    return false;
  }

  @Override
  public @Nullable RelationshipType getRelationshipType() {
    return null;
  }

  @Override
  public String toString() {
    return myTypeName;
  }
}
