/*
 * Supplies the JPA designer's default names for entities, tables, columns, join tables, join
 * columns, indexes and constraints. Entity, table and attribute column names come from templates
 * in the project configuration. These are merged by the platform's file template engine with a
 * TemplateString for the class or field name, and an empty template yields null. Entity and table
 * names then get a numeric suffix until unique. Join column names combine a decapitalized name
 * with the referenced entity's id column. Index and constraint names take the base class's name
 * through the configured case converter.
 */
package com.intellij.jpa.jpb.model.ed;

import com.google.common.base.Strings;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.jpa.jpb.model.backend.ed.EntityDesignHelper;
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager;
import com.intellij.jpa.jpb.model.core.pg.PgKeepClassMembers;
import com.intellij.jpa.jpb.model.model.CachedEntityAttributeModel;
import com.intellij.jpa.jpb.model.model.Datatype;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality;
import com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType;
import com.intellij.jpa.jpb.model.model.EntityAttributeModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.NameUtilCore;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality.MANY_TO_ONE;
import static com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality.ONE_TO_MANY;
import static com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality.ONE_TO_ONE;
import static com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.ASSOCIATION;
import static com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.DATATYPE;
import static com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.ELEMENT_COLLECTION;
import static com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.EMBEDDED;
import static com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.ENUM;

public class JpaEntityDesignerHelper extends EntityDesignHelper {

  public JpaEntityDesignerHelper(Project project) {
    super(project);
  }

  @Override
  @Nullable
  public String generateEntityName(@NotNull String className) {
    String entityNameTemplate = JpaPluginProjectConfig.getState(this.project).entityNameTemplate;
    if (StringUtil.isEmpty(entityNameTemplate)) {
      return null;
    }
    String entityName = mergeTemplate(
      Map.of("className", new TemplateString(className)),
      entityNameTemplate,
      JpaModelBundle.message("notification.title.exception.when.entity.name.calculating.entity.name.template", entityNameTemplate)
    );
    // Suffixes are counted from the merged name, not accumulated: if 'Order' and 'Order_1' are
    // taken, the result is 'Order_2'.
    String uniqueEntityName = entityName;
    for (int idx = 1; entityNameNotUnique(uniqueEntityName, className); idx++) {
      uniqueEntityName = entityName + "_" + idx;
    }
    return uniqueEntityName;
  }


  /**
   * Returns null when no column-name template is set, which makes generateAttributeColumnName
   * return null too; otherwise each call merges the template with the field name afresh.
   */
  @Override
  public Function<String, String> createDefaultAttrColumnConverter() {
    String columnNameTemplate = JpaPluginProjectConfig.getState(this.project).columnNameTemplate;
    if (StringUtil.isEmpty(columnNameTemplate)) {
      return null;
    }
    return s -> mergeTemplate(
      Map.of("fieldName", new TemplateString(s)),
      columnNameTemplate,
      JpaModelBundle.message("notification.title.exception.when.entity.column.name.calculating.column.name.template", columnNameTemplate)
    );
  }

  /**
   * Returns null if the attribute name, mapping type or converter is missing, or if the id
   * involved is itself an entity reference. It also returns null for mapping/cardinality
   * combinations no branch matches, and an empty string when the converted name is empty.
   */
  @Override
  @Nullable
  public String generateAttributeColumnName(AttrColumnInfo info) {
    String attributeName = info.getAttributeName();
    MappingType mappingType = info.getMappingType();
    Function<String, String> converter = info.getConverter();
    if (attributeName == null || mappingType == null || converter == null) {
      return null;
    }
    Cardinality cardinality = info.getCardinality();
    Datatype attrType = info.getAttrType();
    boolean isOwner = info.isOwner();
    Entity ownerEntity = info.getOwnerEntity();
    String defaultColumnName = null;
    String underscored = converter.apply(attributeName);
    // The default postfix goes through the same converter so it follows the template's casing; a
    // lower-casing template turns it into 'id'.
    String postfix = "ID";
    postfix = converter.apply(postfix);
    // A generic DATATYPE attribute with single-valued cardinality is named like a reference:
    // attribute 'owner' with an identity converter gives 'owner_ID'.
    if (mappingType == DATATYPE && (cardinality == MANY_TO_ONE || cardinality == ONE_TO_ONE) && info.isGenericType()) {
      defaultColumnName = !Strings.isNullOrEmpty(underscored) ? underscored + "_" + postfix : "";
    } else if (mappingType == DATATYPE || mappingType == ENUM || mappingType == EMBEDDED || mappingType == ELEMENT_COLLECTION) {
      defaultColumnName = underscored;
    } else if (mappingType == ASSOCIATION && cardinality != null
      && !cardinality.isMany()
      && !(cardinality == ONE_TO_ONE && !isOwner)
    ) {
      // Reached for a single-valued association other than the inverse side of a one-to-one. For
      // an entity target, the postfix becomes the converted getClearDbColumn of the target's id.
      // With an identity converter and id column 'id', attribute 'customer' gives 'customer_id'.
      if (attrType instanceof Entity typeEntity) {
        EntityAttribute idAttr = getIdAttribute(typeEntity);
        // an id that is itself an entity reference gets no default column name
        if (idAttr != null && idAttr.getType() instanceof Entity) {
          return null;
        }
        postfix = idAttr != null ? converter.apply(idAttr.getClearDbColumn()) : postfix;
      }
      defaultColumnName = !Strings.isNullOrEmpty(underscored) ? underscored + "_" + postfix : "";
    } else if (mappingType == ASSOCIATION && cardinality == ONE_TO_MANY && isOwner && ownerEntity != null) {
      // Owning side of a one-to-many: the name comes from the owner entity's class name and the
      // owner's own id column, not from the attribute; class 'Order' with id column 'id' gives
      // 'Order_id' under an identity converter.
      EntityAttribute idAttr = getIdAttribute(ownerEntity);
      if (idAttr != null && idAttr.getType() instanceof Entity) {
        return null;
      }
      postfix = idAttr != null ? converter.apply(idAttr.getClearDbColumn()) : postfix;
      underscored = converter.apply(ownerEntity.getClassName());
      defaultColumnName = !Strings.isNullOrEmpty(underscored) ? underscored + "_" + postfix : "";
    }
    return defaultColumnName;
  }

  @Override
  @Nullable
  public String generateTableName(@NotNull String className) {
    String tableNameTemplate = JpaPluginProjectConfig.getState(this.project).tableNameTemplate;
    if (StringUtil.isEmpty(tableNameTemplate)) {
      return null;
    }
    String tableName = mergeTemplate(
      Map.of("className", new TemplateString(className)),
      tableNameTemplate,
      JpaModelBundle.message("notification.title.exception.when.entity.table.name.calculating.table.name.template", tableNameTemplate)
    );
    // Same suffixing as generateEntityName: 'orders', then 'orders_1', 'orders_2', until
    // tableNameNotUnique reports false.
    String uniqueTableName = tableName;
    for (int idx = 1; tableNameNotUnique(this.project, uniqueTableName, className); idx++) {
      uniqueTableName = tableName + "_" + idx;
    }
    return uniqueTableName;
  }

  @Override
  public String generateJoinTableName(String tableName, String attributeName) {
    // Table 'orders' and attribute 'items' give 'orders_items'.
    return String.format("%s_%s", tableName, attributeName);
  }

  @Override
  public String generateJoinColumnName(Entity e1, String suffix) {
    String className = e1.getClassName();
    return _generateJoinColumnName(e1, className, suffix);
  }

  /**
   * Entity 'Customer' with id column 'id' gives 'customer_id' for a null suffix and 'customer2_id'
   * for suffix '2'.
   */
  public static String _generateJoinColumnName(Entity e1, String name, String suffix) {
    String columnName = StringUtil.decapitalize(name);
    String idName = getIdName(e1);
    return String.format("%s%s_%s", columnName, (suffix != null ? suffix : ""), idName);
  }

  /**
   * With an id attribute, uses the column of the single composite-key id attribute when there is
   * exactly one, otherwise the id attribute's column or, failing that, its name; 'id' when the
   * entity has no id attribute.
   */
  @Nullable
  private static String getIdName(Entity e1) {
    EntityAttribute idAttribute = e1.getIdAttributeOrNull();
    if (idAttribute != null) {
      List<EntityAttribute> keyIdAttrs = e1.getCompKeyIdAttrs();
      if (keyIdAttrs.size() == 1) {
        return keyIdAttrs.get(0).getColumn();
      }
      String column = idAttribute.getColumn();
      return column != null ? column : idAttribute.getName();
    }
    return "id";
  }

  @Override
  public String generateInverseJoinColumnName(EntityAttribute attribute, String suffix) {
    Datatype type = attribute.getType();
    if (type instanceof Entity) {
      // The attribute name, not the target class name, is decapitalized into the prefix; a
      // non-entity attribute type gives null.
      String className = attribute.getName();
      return _generateJoinColumnName((Entity)type, className, suffix);
    }
    return null;
  }

  /**
   * An IOException from merging is reported as an error notification titled exceptionMsg and turns
   * into a null result; any other exception is rethrown wrapped in a RuntimeException.
   */
  private String mergeTemplate(@NotNull Map attributes, @NotNull String content,
                               @NlsContexts.NotificationTitle @Nullable String exceptionMsg) {
    try {
      return FileTemplateUtil.mergeTemplate(attributes, content, true);
    }
    catch (Exception e) {
      if (e instanceof IOException) {
        HNotificationManager.getInstance(this.project).error(exceptionMsg, e);
        return null;
      }
      throw new RuntimeException(e);
    }
  }

  /**
   * When getOverriddenIdAttrColumnNameViaMapsId finds an override, returns a new attribute model
   * built from the overriding attribute with the overriding column set on the new model, not on
   * the entity's own attribute.
   */
  @Nullable
  private static EntityAttribute getIdAttribute(Entity entity) {
    EntityAttribute idAttr = entity.getIdAttributeOrNull();
    Pair<EntityAttribute, String> overriddenIdAttr = getOverriddenIdAttrColumnNameViaMapsId(entity.getAllAttributes());
    if (overriddenIdAttr == null) {
      return idAttr;
    }
    idAttr = overriddenIdAttr.getFirst();
    String columnName = overriddenIdAttr.getSecond();
    EntityAttributeModel newIdAttr = new CachedEntityAttributeModel();
    newIdAttr.copyFromWithMemberReference(idAttr);
    newIdAttr.setColumn(columnName);
    return newIdAttr;
  }

  @Override
  public String generateIndexName(Entity entity, List<String> columns, boolean isUnique) {
    return toConstraintCase(super.generateIndexName(entity, columns, isUnique));
  }

  @Override
  public String generateConstraintName(Entity entity, List<String> columns) {
    return toConstraintCase(super.generateConstraintName(entity, columns));
  }

  /**
   * Applies the project's configured index case converter to a name built by the base class; both
   * index and constraint names pass through here.
   */
  public String toConstraintCase(String constraint) {
    Function<String, String> converter = JpaPluginProjectConfig.getState(this.project).indexCase.getConverter();
    return converter.apply(constraint);
  }

  /**
   * Wraps a class or field name for template merging. Each transform mutates the held value and
   * returns this, so a template can chain calls such as underscore().toUpperCase(). toString
   * supplies the inserted text, and each merge above uses a fresh instance.
   */
  public static class TemplateString implements PgKeepClassMembers {

    private String value;

    TemplateString(String value) {
      this.value = value;
    }

    public TemplateString toUpperCase() {
      value = value.toUpperCase();
      return this;
    }

    public TemplateString toLowerCase() {
      value =  value.toLowerCase();
      return this;
    }

    public TemplateString capitalize() {
      value = StringUtil.capitalize(value);
      return this;
    }

    public TemplateString decapitalize() {
      value = StringUtil.decapitalize(value);
      return this;
    }

    public TemplateString pluralize() {
      value = StringUtil.pluralize(value);
      return this;
    }

    public TemplateString underscore() {
      value = splitWords(value, '_');
      return this;
    }

    /**
     * Joins the words from NameUtilCore.nameToWords with the separator: words [order, Line] give
     * 'order_Line'. A word starting with neither letter nor digit is replaced by one separator and
     * resets the flag, so no second separator precedes the next word.
     */
    private static String splitWords(@NotNull String text, char separator) {
      String[] words = NameUtilCore.nameToWords(text);
      boolean insertSeparator = false;
      StringBuilder buf = new StringBuilder();
      for(String word : words) {
        if (!Character.isLetterOrDigit(word.charAt(0))) {
          buf.append(separator);
          insertSeparator = false;
        } else {
          if (insertSeparator) {
            buf.append(separator);
          } else {
            insertSeparator = true;
          }

          buf.append(word);
        }
      }

      return buf.toString();
    }

    @Override
    public String toString() {
      return value;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      TemplateString that = (TemplateString) o;
      return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
      return Objects.hash(value);
    }
  }
}
