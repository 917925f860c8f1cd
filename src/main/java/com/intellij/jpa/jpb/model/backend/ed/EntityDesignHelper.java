package com.intellij.jpa.jpb.model.backend.ed;

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch;
import com.intellij.jpa.jpb.model.model.Datatype;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality;
import com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType;
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Names what the entity designer creates: entities, their tables and columns, join tables and columns, indexes and
 * constraints. A project service; the names of entities and tables are kept apart from those of the project's other
 * entities.
 */
public abstract class EntityDesignHelper {
  protected final Project project;

  protected EntityDesignHelper(@NotNull Project project) {
    this.project = project;
  }

  /** The entity name of a new class of that short name, or null to leave it to the default (the class name). */
  public abstract @Nullable String generateEntityName(@NotNull String className);

  /** Turns an attribute name into a column name; null if columns are left to their defaults. */
  public abstract @Nullable Function<String, String> createDefaultAttrColumnConverter();

  public abstract @Nullable String generateAttributeColumnName(AttrColumnInfo info);

  public abstract @Nullable String generateTableName(@NotNull String className);

  public abstract String generateJoinTableName(String tableName, String attributeName);

  /** The join column that refers to the entity from another table; the suffix, if any, follows the entity's name. */
  public abstract String generateJoinColumnName(Entity entity, String suffix);

  /** The join column that refers to the attribute's target entity. */
  public abstract @Nullable String generateInverseJoinColumnName(EntityAttribute attribute, String suffix);

  /** "IDX_" (a unique index: "UC_"), the class name and the columns, joined by "_". */
  public String generateIndexName(Entity entity, List<String> columns, boolean isUnique) {
    return joinName(isUnique ? "UC_" : "IDX_", entity, columns);
  }

  /** "UC_", the class name and the columns of a unique constraint, joined by "_". */
  public String generateConstraintName(Entity entity, List<String> columns) {
    return joinName("UC_", entity, columns);
  }

  private static String joinName(String prefix, Entity entity, List<String> columns) {
    return prefix + entity.getClassName() + "_" + String.join("_", columns);
  }

  /** Whether another entity of the project than the class of that short name already has the entity name. */
  protected boolean entityNameNotUnique(@Nullable String name, @NotNull String className) {
    return otherEntityHas(project, className, entity -> Objects.equals(name, entity.getName().getValue()));
  }

  /** Whether another entity of the project already maps to that table (its own, else its entity name), in any case. */
  protected static boolean tableNameNotUnique(@NotNull Project project, @Nullable String name, @NotNull String className) {
    return otherEntityHas(project, className, entity -> {
      String table = entity.getTable().getTableName().getValue();
      return StringUtil.isEmpty(table) ? name != null && name.equalsIgnoreCase(entity.getName().getValue()) : table.equalsIgnoreCase(name);
    });
  }

  private static boolean otherEntityHas(@NotNull Project project, @NotNull String className, @NotNull Predicate<EntityImpl> condition) {
    for (PsiClass psiClass : EntitySearch.getInstance(project).getEntities(GlobalSearchScope.projectScope(project))) {
      EntityImpl entity = EntityImpl.ENTITY_META.getJamElement(psiClass);
      if (entity != null && !className.equals(psiClass.getName()) && condition.test(entity)) return true;
    }
    return false;
  }

  /**
   * The id attribute whose column a @MapsId association takes over (a @MapsId without value maps the whole id), with
   * the association's join column; null when no such association names its join column.
   */
  protected static @Nullable Pair<EntityAttribute, String> getOverriddenIdAttrColumnNameViaMapsId(List<EntityAttribute> attributes) {
    EntityAttribute id = attributes.stream().filter(EntityAttribute::isId).findFirst().orElse(null);
    for (EntityAttribute attribute : attributes) {
      if (id == null || !attribute.isMapsId() || StringUtil.isNotEmpty(attribute.getMapsIdValue())) continue;
      String column = Stream.concat(Stream.ofNullable(attribute.getColumnPhysical()), attribute.getJoinColumns().stream().map(JoinColumn::getName))
        .filter(Objects::nonNull).findFirst().orElse(null);
      if (column != null) return Pair.create(id, column);
    }
    return null;
  }

  /** What the column name of an attribute depends on. */
  public static class AttrColumnInfo {
    private final EntityAttribute myAttribute;
    private final Entity myOwnerEntity;
    private final Function<String, String> myConverter;

    /** An attribute of the owner entity, named with the converter. */
    public AttrColumnInfo(@NotNull EntityAttribute attribute, @Nullable Entity ownerEntity, @Nullable Function<String, String> converter) {
      myAttribute = attribute;
      myOwnerEntity = ownerEntity;
      myConverter = converter;
    }

    public String getAttributeName() {
      return myAttribute.getName();
    }

    /**
     * An association to an entity, an embedded value, a collection of values; any other attribute, an association to a
     * type that is no entity class among them (as a type variable), is a datatype.
     */
    public MappingType getMappingType() {
      if (myAttribute.isEmbedded()) return MappingType.EMBEDDED;
      if (getCardinality() != null && getAttrType() instanceof Entity) return MappingType.ASSOCIATION;
      return myAttribute.getCollectionType() != null && getCardinality() == null ? MappingType.ELEMENT_COLLECTION : MappingType.DATATYPE;
    }

    public Function<String, String> getConverter() {
      return myConverter;
    }

    public Cardinality getCardinality() {
      return myAttribute.getCardinality();
    }

    public Datatype getAttrType() {
      return myAttribute.getType();
    }

    public boolean isOwner() {
      return myAttribute.isOwner();
    }

    public Entity getOwnerEntity() {
      return myOwnerEntity;
    }

    /** An association whose type is no entity class: its type is a type variable of a generic class. */
    public boolean isGenericType() {
      return getCardinality() != null && !(getAttrType() instanceof Entity);
    }
  }
}
