/*
 * Works in two steps. beforeGenerate resolves the facet and unit and keeps the chosen tables;
 * generate then writes one class per table into the target directory. Table and column names go
 * through camelCase and column SQL types through javaType. Annotations and unit listing use the
 * inherited helpers.
 */
package com.intellij.jpa.generation;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.DatabaseContextFun;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.COLUMN_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ID_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.TABLE_ANNO;

/**
 * Generates an entity class per database table in the unit's package: @Entity and @Table, a field per column with
 * the Java type of its SQL type and its @Column name, @Id on the primary key. Class names take the prefix and suffix
 * of the generation settings; the classes are listed in the unit.
 */
public class DatabaseSchemaImporter extends JpaMappingGenerator {
  /**
   * Holds the tables kept by the last beforeGenerate. It is empty until then, so generate creates
   * nothing without it.
   */
  private List<DasTable> myTables = List.of();

  @Override
  public @NotNull String getTitle() {
    return JpaMessages.message("generate.from.database.title");
  }

  @Override
  public boolean isAvailableOnDataContext(@NotNull DataContext dataContext) {
    PersistenceFacet facet = com.intellij.persistence.PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    // Offered only when the context has a persistence facet and the project has at least one data
    // source.
    return facet != null && !DbPsiFacade.getInstance(facet.getModule().getProject()).getDataSources().isEmpty();
  }

  /** The tables selected in the database view, else all tables of the data source the unit has. */
  @Override
  public boolean beforeGenerate(@NotNull DataContext dataContext) {
    if (!initFromContext(dataContext)) return false;
    // Groups in the selection are expanded and only database objects are kept; tables are filtered
    // out of them later.
    JBIterable<DasObject> selection = DatabaseContextFun.getSelectedDbElementsExpandingGroups(dataContext).filter(DasObject.class);
    if (selection.isEmpty()) {
      // Falls back to the unit's data source. When the unit has none, or it is not found, the
      // selection stays empty and generation is refused.
      DbDataSource dataSource = DbPsiFacade.getInstance(getProject()).findDataSource(myFacet.getDataSourceId(getUnit()));
      if (dataSource != null) selection = JBIterable.<DasObject>from(dataSource.getTables());
    }
    return beforeGenerate(myFacet, myUnitName, selection);
  }

  /** Takes the facet, the unit (its first for null) and the tables among the selected objects; false when there are none. */
  public boolean beforeGenerate(@NotNull PersistenceFacet facet, @Nullable String unitName, @NotNull JBIterable<DasObject> selection) {
    myFacet = facet;
    myUnitName = unitName;
    PersistencePackage unit = getUnit();
    if (unit == null) return false;
    // Replaces a possibly null name with the resolved unit's name, so later lookups reach the same
    // unit.
    myUnitName = unit.getName().getValue();
    myTables = selection.filter(DasTable.class).toList();
    return !myTables.isEmpty();
  }

  @Override
  public void generate() {
    PsiDirectory directory = getTargetDirectory();
    if (directory == null) return;
    GenerationSettings settings = GenerationSettings.getInstance();
    for (DasTable table : myTables) {
      // Example: with an empty prefix and the suffix "Entity", table ORDER_ITEMS gives
      // "orderItems", which is capitalized to "OrderItemsEntity".
      String className = settings.getEntityPrefix() + StringUtil.capitalize(camelCase(table.getName())) + settings.getEntitySuffix();
      // A table whose class file already exists is skipped, so a rerun leaves earlier classes
      // untouched.
      if (directory.getVirtualFile().findChild(className + ".java") != null) continue;
      PsiClass psiClass = JavaDirectoryService.getInstance().createClass(directory, className);
      for (DasColumn column : DasUtil.getColumns(table)) {
        boolean primary = DasUtil.isPrimary(column);
        String fieldName = camelCase(column.getName());
        // A result that is not an identifier gets a trailing underscore: a column named class
        // becomes field class_.
        if (!PsiNameHelper.getInstance(getProject()).isIdentifier(fieldName)) fieldName += "_";
        // Primary-key columns always get the boxed type. Example: with primitives preferred, a
        // non-key INTEGER column gives int, but the key gives Integer.
        String text = "private " + javaType(column.getDataType(), settings.isPreferPrimitiveTypes() && !primary) + " " + fieldName + ";";
        PsiField field = (PsiField)psiClass.add(JavaPsiFacade.getElementFactory(getProject()).createFieldFromText(text, psiClass));
        // @Column keeps the raw column name, so the database name survives the camel-casing.
        annotate(field, COLUMN_ANNO, Map.of("name", column.getName()));
        if (primary) annotate(field, ID_ANNO, Map.of());
      }
      annotate(psiClass, TABLE_ANNO, Map.of("name", table.getName()));
      annotate(psiClass, ENTITY_ANNO, Map.of());
      // Class annotations are added after all the fields, and then the class is listed in the
      // unit.
      addToUnit(psiClass);
    }
  }

  /** "BIRTH_DATE" or "birth date" as "birthDate". */
  static @NotNull String camelCase(@NotNull String name) {
    List<String> words = new ArrayList<>();
    // Any run of characters other than letters and digits separates words, and each word is
    // lowercased. Empty pieces are dropped. Example: birthDate has no separator, so it becomes
    // birthdate.
    for (String word : name.split("[^A-Za-z0-9]+")) if (!word.isEmpty()) words.add(word.toLowerCase(Locale.ROOT));
    // A name with no letters or digits, such as "__", yields "column".
    StringBuilder result = new StringBuilder(words.isEmpty() ? "column" : words.get(0));
    for (int i = 1; i < words.size(); i++) result.append(StringUtil.capitalize(words.get(i)));
    // A leading digit gets an underscore prefix: "2nd_value" gives "2nd" and "Value", so the
    // result is "_2ndValue".
    return Character.isDigit(result.charAt(0)) ? "_" + result : result.toString();
  }

  /** The Java type of an SQL type name; a primitive one where that is preferred and there is one. */
  static @NotNull String javaType(@NotNull String sqlType, boolean primitive) {
    String type = sqlType.toUpperCase(Locale.ROOT);
    // The whole name must match, so INT, INTEGER, TINYINT and SMALLINT match, but INT(11) falls
    // through to String.
    if (type.matches("(TINY|SMALL)?INT(EGER)?")) return primitive ? "int" : "Integer";
    if (type.equals("BIGINT")) return primitive ? "long" : "Long";
    if (type.startsWith("DECIMAL") || type.startsWith("NUMERIC")) return "java.math.BigDecimal";
    if (type.startsWith("DOUBLE") || type.equals("FLOAT")) return primitive ? "double" : "Double";
    if (type.equals("REAL")) return primitive ? "float" : "Float";
    if (type.equals("BOOLEAN") || type.equals("BIT")) return primitive ? "boolean" : "Boolean";
    if (type.equals("DATE")) return "java.sql.Date";
    // TIMESTAMP must be tested before TIME, because startsWith("TIME") would also catch it.
    if (type.startsWith("TIMESTAMP")) return "java.sql.Timestamp";
    if (type.startsWith("TIME")) return "java.sql.Time";
    // Any name containing BINARY or BLOB, such as VARBINARY or LONGBLOB, maps to a byte array.
    // Anything not matched so far becomes String.
    if (type.contains("BINARY") || type.contains("BLOB")) return "byte[]";
    return "String";
  }
}
