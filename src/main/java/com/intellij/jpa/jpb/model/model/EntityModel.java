/*
 * Holds a detached, changeable copy of an entity. copyFrom reads every getter of another Entity
 * into plain fields, and the getters and setters here then work on those fields alone. Attributes
 * are copied one by one into new EntityAttributeModel objects. The other lists (methods, queries,
 * indexes, constraints, custom types, overrides) are refilled with the source's own elements, so
 * those element objects are shared with the source. getIdAttributes joins the parent's attributes,
 * read live from the stored parent entity, with the copied ones.
 */
package com.intellij.jpa.jpb.model.model;

import com.intellij.jpa.jpb.model.backend.ed.indexing.HibernateCustomTypeModel;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity held apart from any source: its values and attributes are copied from another entity and changed here.
 */
public class EntityModel implements Entity {
  /**
   * These fields mirror the Entity getters one to one and are all overwritten together by
   * copyFrom.
   */
  private String myClassName;
  private String myFqn;
  private boolean myPersistentEntity;
  private boolean myEmbeddable;
  private Module myModule;
  private String myTable;
  private boolean myRegisterInMetaData;
  private boolean myMappedSuperclass;
  /**
   * Final and refilled in place by copyFrom, so a list a caller got from getAttributes sees the
   * attributes of a later copy.
   */
  private final List<EntityAttribute> myAttributes = new ArrayList<>();

  /**
   * Copying again replaces rather than merges: scalar fields are overwritten and every list is
   * cleared before it is refilled.
   */
  public void copyFrom(@NotNull Entity entity) {
    myClassName = entity.getClassName();
    myFqn = entity.getFqn();
    myPersistentEntity = entity.isPersistentEntity();
    myEmbeddable = entity.isEmbeddable();
    myModule = entity.getModule();
    myTable = entity.getTable();
    myRegisterInMetaData = entity.isRegisterInMetaData();
    myMappedSuperclass = entity.isMappedSuperclass();
    // Sets the values the writers use, among them the id class and the parent, which
    // getIdAttributes depends on.
    copyWritten(entity);
    myAttributes.clear();
    for (EntityAttribute attribute : entity.getAttributes()) {
      // Each attribute gets its own EntityAttributeModel, so editing an attribute here leaves the
      // source's attribute unchanged.
      EntityAttributeModel model = new EntityAttributeModel();
      model.copyFrom(attribute);
      myAttributes.add(model);
    }
  }

  @Override
  public String getClassName() {
    return myClassName;
  }

  @Override
  public String getFqn() {
    return myFqn;
  }

  @Override
  public boolean isPersistentEntity() {
    return myPersistentEntity;
  }

  @Override
  public boolean isEmbeddable() {
    return myEmbeddable;
  }

  @Override
  public boolean isMappedSuperclass() {
    return myMappedSuperclass;
  }

  @Override
  public List<EntityAttribute> getAttributes() {
    // Returns the live list: adding or removing entries changes this model directly.
    return myAttributes;
  }

  @Override
  public @Nullable Module getModule() {
    return myModule;
  }

  @Override
  public @Nullable String getTable() {
    return myTable;
  }

  @Override
  public boolean isRegisterInMetaData() {
    return myRegisterInMetaData;
  }

  public void setClassName(String className) {
    myClassName = className;
  }

  public void setFqn(String fqn) {
    myFqn = fqn;
  }

  public void setPersistentEntity(boolean persistentEntity) {
    myPersistentEntity = persistentEntity;
  }

  /**
   * Filled by copyWritten, not by copyFrom's own assignments above.
   */
  private String myIdClassFqn;

  /** The class of its composite key (@IdClass); null for a key of one attribute. */
  @Override
  public @Nullable String getIdClassFqn() {
    return myIdClassFqn;
  }

  public void setIdClassFqn(@Nullable String idClassFqn) {
    myIdClassFqn = idClassFqn;
  }

  /** Its id attributes, in their order, the inherited first. */
  public @NotNull List<EntityAttribute> getIdAttributes() {
    // The parent is the entity stored at copy time, so its attributes are read from it on each
    // call rather than copied. For a parent with id field id and this entity with id field code,
    // the result is [id, code].
    List<EntityAttribute> all = new ArrayList<>(myParent == null ? List.of() : myParent.getAllAttributes());
    all.addAll(myAttributes);
    // Stream.toList returns an unmodifiable list, so callers cannot add ids through it.
    return all.stream().filter(EntityAttribute::isId).toList();
  }

  // what the entity writers write

  private String myName, myComment, mySchema, myCatalog, myDiscriminator, myDiscriminatorColumnName, myDiscriminatorLength;
  private String myPrimaryKeyJoinColumnName, myPrimaryKeyReferencedColumnName;
  private DiscriminatorType myDiscriminatorType;
  private InheritanceType myInheritanceType;
  private SequenceGenerator mySequenceGenerator;
  /**
   * Kept as the source entity itself, not as a copy.
   */
  private Entity myParent;
  private boolean myImmutable, myAudited, myEqualsAndHashCode, myNew;
  /**
   * These lists are final and refilled in place by copyWritten, like myAttributes.
   */
  private final List<Method> myMethods = new ArrayList<>();
  private final List<NamedQuery> myNamedQueries = new ArrayList<>();
  private final List<AnnotationModel> myIndexes = new ArrayList<>(), myUniqueConstraints = new ArrayList<>();
  private final List<HibernateCustomTypeModel> myHibernateTypes = new ArrayList<>();
  private final List<AttributeOverride> myAttributeOverrides = new ArrayList<>();

  private void copyWritten(Entity entity) {
    myName = entity.getName();
    myComment = entity.getComment();
    myIdClassFqn = entity.getIdClassFqn();
    mySchema = entity.getSchema();
    myCatalog = entity.getCatalog();
    myDiscriminator = entity.getDiscriminator();
    myDiscriminatorColumnName = entity.getDiscriminatorColumnName();
    myDiscriminatorType = entity.getDiscriminatorType();
    myDiscriminatorLength = entity.getDiscriminatorLength();
    myPrimaryKeyJoinColumnName = entity.getPrimaryKeyJoinColumnName();
    myPrimaryKeyReferencedColumnName = entity.getPrimaryKeyReferencedColumnName();
    myInheritanceType = entity.getInheritanceType();
    mySequenceGenerator = entity.getSequenceGenerator();
    myParent = entity.getParent();
    myImmutable = entity.isImmutable();
    myAudited = entity.isAudited();
    myEqualsAndHashCode = entity.hasEqualsAndHashCode();
    // Each pair is [this model's list, the source's list]. List.of rejects nulls, so every source
    // getter must return a non-null list here.
    for (var pair : List.of(List.of(myMethods, entity.getMethods()), List.of(myNamedQueries, entity.getNamedQueries()),
                            List.of(myIndexes, entity.getIndexes()), List.of(myUniqueConstraints, entity.getUniqueConstraints()),
                            List.of(myHibernateTypes, entity.getHibernateTypes()), List.of(myAttributeOverrides, entity.getAttributeOverrides()))) {
      // The cast to List<Object> lets one loop serve lists of different element types. Each pair
      // puts a list beside the source list of the same element type, which keeps the unchecked
      // addAll consistent.
      @SuppressWarnings("unchecked") List<Object> mine = (List<Object>)pair.get(0);
      mine.clear();
      // The elements themselves are added as they are, not copied, so a Method or NamedQuery
      // object is shared with the source entity.
      mine.addAll(pair.get(1));
    }
  }

  @Override
  public @Nullable String getName() {
    return myName;
  }

  public void setName(@Nullable String name) {
    myName = name;
  }

  public void setTable(@Nullable String table) {
    myTable = table;
  }

  /** Whether it is not in the source yet: a class the writer is to make. */
  public boolean isNew() {
    return myNew;
  }

  @Override
  public @Nullable String getComment() {
    return myComment;
  }

  @Override
  public @Nullable String getSchema() {
    return mySchema;
  }

  @Override
  public @Nullable String getCatalog() {
    return myCatalog;
  }

  @Override
  public @Nullable String getDiscriminator() {
    return myDiscriminator;
  }

  @Override
  public @Nullable String getDiscriminatorColumnName() {
    return myDiscriminatorColumnName;
  }

  @Override
  public @Nullable DiscriminatorType getDiscriminatorType() {
    return myDiscriminatorType;
  }

  @Override
  public @Nullable String getDiscriminatorLength() {
    return myDiscriminatorLength;
  }

  @Override
  public @Nullable String getPrimaryKeyJoinColumnName() {
    return myPrimaryKeyJoinColumnName;
  }

  @Override
  public @Nullable String getPrimaryKeyReferencedColumnName() {
    return myPrimaryKeyReferencedColumnName;
  }

  @Override
  public @Nullable InheritanceType getInheritanceType() {
    return myInheritanceType;
  }

  @Override
  public @Nullable SequenceGenerator getSequenceGenerator() {
    return mySequenceGenerator;
  }

  @Override
  public @Nullable Entity getParent() {
    return myParent;
  }

  @Override
  public boolean isImmutable() {
    return myImmutable;
  }

  @Override
  public boolean isAudited() {
    return myAudited;
  }

  @Override
  public boolean hasEqualsAndHashCode() {
    return myEqualsAndHashCode;
  }

  @Override
  public @NotNull List<Method> getMethods() {
    // Returns the live list, so writers may change it in place.
    return myMethods;
  }

  @Override
  public @NotNull List<NamedQuery> getNamedQueries() {
    return myNamedQueries;
  }

  @Override
  public @NotNull List<AnnotationModel> getIndexes() {
    return myIndexes;
  }

  @Override
  public @NotNull List<AnnotationModel> getUniqueConstraints() {
    return myUniqueConstraints;
  }

  @Override
  public @NotNull List<HibernateCustomTypeModel> getHibernateTypes() {
    return myHibernateTypes;
  }

  @Override
  public @NotNull List<AttributeOverride> getAttributeOverrides() {
    return myAttributeOverrides;
  }
}
