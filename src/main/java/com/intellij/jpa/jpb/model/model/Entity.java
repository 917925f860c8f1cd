package com.intellij.jpa.jpb.model.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A class of the entity model, which is also the type of the attributes that refer to it.
 */
public interface Entity extends Datatype {
  /** What kind of class a new class of the model is made as. */
  enum EntityType { PERSISTENT, EMBEDDABLE }

  String getClassName();

  boolean isPersistentEntity();

  boolean isEmbeddable();

  boolean isMappedSuperclass();

  /** The attributes it declares. */
  List<EntityAttribute> getAttributes();

  /** Its attributes and those it inherits from the persistent classes it extends, the inherited first. */
  default List<EntityAttribute> getAllAttributes() {
    return getAttributes();
  }

  /** Its (first) id attribute, or null. */
  default @Nullable EntityAttribute getIdAttributeOrNull() {
    return getAllAttributes().stream().filter(EntityAttribute::isId).findFirst().orElse(null);
  }

  /** The attributes of a composite key: its id attributes when there are several, else those of an embedded id's class. */
  default List<EntityAttribute> getCompKeyIdAttrs() {
    List<EntityAttribute> ids = getAllAttributes().stream().filter(EntityAttribute::isId).toList();
    if (ids.size() > 1) return ids;
    return ids.size() == 1 && ids.get(0).isEmbedded() && ids.get(0).getType() instanceof Entity key ? key.getAttributes() : List.of();
  }

  @org.jetbrains.annotations.Nullable com.intellij.openapi.module.Module getModule();

  /** The table its @Table names; null where it leaves it to the default. */
  @org.jetbrains.annotations.Nullable String getTable();

  /** Whether a mapping file (orm.xml) maps it, so its mapping is not written in annotations. */
  boolean isRegisterInMetaData();

  default @org.jetbrains.annotations.Nullable EntityAttribute getAttribute(String name) {
    return getAttributes().stream().filter(attribute -> attribute.getName().equals(name)).findFirst().orElse(null);
  }

  // what the entity writers write into the class

  /** The entity name its @Entity gives; null where it is the class's. */
  @Nullable String getName();

  /** The table comment (Hibernate's @Comment). */
  @Nullable String getComment();

  /** The class of its composite key (@IdClass); null for a key of one attribute. */
  @Nullable String getIdClassFqn();

  @Nullable String getSchema();

  @Nullable String getCatalog();

  /** Its discriminator value (@DiscriminatorValue). */
  @Nullable String getDiscriminator();

  @Nullable String getDiscriminatorColumnName();

  /** Null where it is the default (STRING). */
  DiscriminatorType getDiscriminatorType();

  @Nullable String getDiscriminatorLength();

  @Nullable String getPrimaryKeyJoinColumnName();

  @Nullable String getPrimaryKeyReferencedColumnName();

  /** The inheritance strategy of the hierarchy it roots (@Inheritance). */
  @Nullable InheritanceType getInheritanceType();

  @Nullable SequenceGenerator getSequenceGenerator();

  /** The persistent class it extends. */
  @Nullable Entity getParent();

  /** Hibernate's @Immutable. */
  boolean isImmutable();

  /** Envers' @Audited. */
  boolean isAudited();

  /** Whether equals() and hashCode() are to be written for it. */
  boolean hasEqualsAndHashCode();

  @NotNull List<Method> getMethods();

  @NotNull List<NamedQuery> getNamedQueries();

  /** The indexes of its table, as @Index annotations. */
  @NotNull List<com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel> getIndexes();

  /** The unique constraints of its table, as @UniqueConstraint annotations. */
  @NotNull List<com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel> getUniqueConstraints();

  /** The Hibernate types it defines (@TypeDef). */
  @NotNull List<com.intellij.jpa.jpb.model.backend.ed.indexing.HibernateCustomTypeModel> getHibernateTypes();

  @NotNull List<AttributeOverride> getAttributeOverrides();

  default boolean hasAttribute(String name) {
    return getAttribute(name) != null;
  }

  /** The attributes that are (or get) a field. */
  default List<EntityAttribute> getAttributesWithField() {
    return getAttributes().stream().filter(EntityAttribute::isCreateField).toList();
  }

  enum InheritanceType {
    SINGLE_TABLE, JOINED, TABLE_PER_CLASS
  }

  enum DiscriminatorType {
    STRING(Datatypes.BasicDatatype.String), CHAR(Datatypes.BasicDatatype.Character), INTEGER(Datatypes.BasicDatatype.Integer);

    private final Datatype myDatatype;

    DiscriminatorType(Datatype datatype) {
      myDatatype = datatype;
    }

    public Datatype getDatatype() {
      return myDatatype;
    }
  }
}
