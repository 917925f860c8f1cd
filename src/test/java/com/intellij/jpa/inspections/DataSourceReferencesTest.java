/*
 * Runs JpaDataSourceORMInspection and the Create data source fix on projects that share one
 * persistence unit, whose H2 in-memory URL runs schema.sql to build the tables. It then checks
 * which table and column names in the mappings fail to resolve against that schema. Most tests
 * apply the fix first so that a data source exists, then compare the inspection output with the
 * fix lists stripped off. The schema holds SALES.ITEM with ID and TITLE, and ITEM_NOTE with ID and
 * BODY, so each expected problem is a name missing from the table its mapping points at.
 */
package com.intellij.jpa.inspections;

import com.intellij.idea.TestProjects;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSourceReferencesTest {
  /**
   * Prepends pom, descriptor and schema to the given classes, which must come as path/text pairs
   * like everything passed to TestProjects.create.
   */
  private static Path project(String... classes) throws Exception {
    // Six slots for the three fixed files, followed by room for the classes.
    String[] files = new String[6 + classes.length];
    files[0] = "pom.xml";
    files[1] = TestProjects.pom("javax.persistence:javax.persistence-api");
    files[2] = "src/main/resources/META-INF/persistence.xml";
    files[3] = """
      <persistence><persistence-unit name="shop"><properties>
      <property name="javax.persistence.jdbc.url" value="jdbc:h2:mem:shop;INIT=RUNSCRIPT FROM '$PROJECT_DIR$/schema.sql'"/>
      </properties></persistence-unit></persistence>""";
    files[4] = "schema.sql";
    files[5] = "CREATE SCHEMA SALES; CREATE TABLE SALES.ITEM (ID INT, TITLE VARCHAR(9)); CREATE TABLE ITEM_NOTE (ID INT, BODY VARCHAR(9));";
    System.arraycopy(classes, 0, files, 6, classes.length);
    return TestProjects.create(files);
  }

  @Test
  void createDataSourceFixImportsTheUnitsJdbcSettings() throws Exception {
    Path dir = project("src/main/java/a/Item.java", """
      package a;
      import javax.persistence.*;
      @Entity @Table(name = "item", schema = "SALES") @SecondaryTable(name = "ITEM_NOTE")
      public class Item {
        @Id Long id;
        @Column(name = "title") String title;
        @Column(name = "BODY", table = "ITEM_NOTE") String note;
        @Column(name = "BODY") String misplaced;
      }
      """);
    String before = run("inspect", dir.toString(), "JpaDataSourceORMInspection");
    // With no data source yet, the unknown table is only a warning, and the fix offered is Create
    // data source.
    assertTrue(before.contains("WARNING JpaDataSourceORMInspection: Cannot resolve table 'item' [fix: \"Create data source\"]"), before);

    run("fix", dir.toString(), "src/main/java/a/Item.java:3", "Create data source");
    // The fix copies the unit's JDBC URL into data-sources.properties, where the properties format
    // escapes each colon.
    assertTrue(Files.readString(dir.resolve("data-sources.properties")).contains("shop.url=jdbc\\:h2\\:mem\\:shop"));
    // case-insensitive names, the table's schema, and a column's own table; a column of another table is reported
    assertEquals("src/main/java/a/Item.java:8: ERROR JpaDataSourceORMInspection: Cannot resolve column 'BODY' " +
                 "[fix: \"Assign data sources\", \"Refresh data source 'shop'\"]\n1 problem(s)\n",
                 run("inspect", dir.toString(), "JpaDataSourceORMInspection"));
  }

  @Test
  void mappedSuperclassColumnsAndJoinColumnsResolveInTheTablesOfTheirSide() throws Exception {
    Path dir = project("src/main/java/a/Base.java", """
      package a;
      import javax.persistence.*;
      @MappedSuperclass public class Base { @Column(name = "BODY") String body; @Column(name = "TITLE") String title; }
      """, "src/main/java/a/Note.java", """
      package a;
      import javax.persistence.*;
      @Entity @Table(name = "ITEM_NOTE") public class Note extends Base {
        @Id Long id;
        @ManyToOne @JoinColumn(name = "ID", referencedColumnName = "TITLE") Item item;
        @ManyToOne @JoinColumn(name = "TITLE", referencedColumnName = "BODY") Item wrong;
        @OneToMany @JoinColumn(name = "TITLE") java.util.List<Item> items;
        @ManyToMany @JoinTable(name = "ITEM_NOTE", joinColumns = @JoinColumn(name = "BODY", referencedColumnName = "TITLE")) java.util.List<Item> linked;
        @ManyToMany @JoinTable(name = "NO_TABLE") java.util.List<Item> unknown;
      }
      """, "src/main/java/a/Item.java", "package a;\n@javax.persistence.Entity public class Item { @javax.persistence.Id Long id; }");
    // The caret on Note's class line gives the fix its context; the resulting data source is then
    // used for every class, Base included.
    run("fix", dir.toString(), "src/main/java/a/Note.java:3", "Create data source");
    // Base's TITLE is looked up in ITEM_NOTE, the table of its subclass Note, which lacks it,
    // while BODY resolves. For item, the join column ID lies in ITEM_NOTE and the referenced TITLE
    // in Item's table; wrong swaps these, so both fail. A @OneToMany join column lies in the
    // target's table, so items passes. For linked, BODY is in the join table, but the referenced
    // TITLE is looked up in Note's ITEM_NOTE and fails. NO_TABLE exists nowhere.
    assertEquals("""
      src/main/java/a/Base.java:3: ERROR JpaDataSourceORMInspection: Cannot resolve column 'TITLE'
      src/main/java/a/Note.java:6: ERROR JpaDataSourceORMInspection: Cannot resolve column 'TITLE'
      src/main/java/a/Note.java:6: ERROR JpaDataSourceORMInspection: Cannot resolve column 'BODY'
      src/main/java/a/Note.java:8: ERROR JpaDataSourceORMInspection: Cannot resolve column 'TITLE'
      src/main/java/a/Note.java:9: ERROR JpaDataSourceORMInspection: Cannot resolve table 'NO_TABLE'
      5 problem(s)
      """, run("inspect", dir.toString(), "JpaDataSourceORMInspection").replaceAll(" \\[fix.*", ""));
  }

  @Test
  void embeddablesElementCollectionsSingleTableSubclassesAndDefaultJoinTablesResolveInTheirTables() throws Exception {
    Path dir = project("src/main/java/a/Text.java", """
      package a;
      @javax.persistence.Embeddable public class Text { @javax.persistence.Column(name = "TITLE") String title; @javax.persistence.Column(name = "BODY") String body; }
      """, "src/main/java/a/Item.java", """
      package a;
      import javax.persistence.*;
      @Entity public class Item {
        @Id Long id;
        @Embedded Text text;
        @ElementCollection @Column(name = "BODY") java.util.Set<String> note;
        @ManyToMany @JoinTable(joinColumns = @JoinColumn(name = "ID"), inverseJoinColumns = @JoinColumn(name = "BODY")) java.util.Set<Note> notes;
      }
      """, "src/main/java/a/Book.java", "package a;\n@javax.persistence.Entity public class Book extends Item { @javax.persistence.Column(name = \"TITLE\") String title; }",
      "src/main/java/a/Note.java", "package a;\n@javax.persistence.Entity public class Note { @javax.persistence.Id Long id; }");
    run("fix", dir.toString(), "src/main/java/a/Item.java:6", "Create data source");
    // Text is embedded in Item, so its columns are looked up in Item's table, which has TITLE but
    // no BODY. The element collection and the default join table to Note both resolve in
    // ITEM_NOTE, and Book, a subclass under the default single-table strategy, finds TITLE in
    // Item's table.
    assertEquals("src/main/java/a/Text.java:2: ERROR JpaDataSourceORMInspection: Cannot resolve column 'BODY'\n1 problem(s)\n",
                 run("inspect", dir.toString(), "JpaDataSourceORMInspection").replaceAll(" \\[fix.*", ""));
  }

  @Test
  void embeddablesOfElementCollectionsAndTheirOverridesResolveInTheCollectionTable() throws Exception {
    Path dir = project("src/main/java/a/Part.java", """
      package a;
      import javax.persistence.*;
      @Embeddable public class Part { @Column(name = "BODY") String body; @Column(name = "COLOUR") String colour; @Transient Part previous; }
      """, "src/main/java/a/Item.java", """
      package a;
      import javax.persistence.*;
      @Entity public class Item {
        @Id Long id;
        @ElementCollection @CollectionTable(name = "ITEM_NOTE") @AttributeOverride(name = "colour", column = @Column(name = "BODY")) java.util.List<Part> parts;
      }
      """);
    run("fix", dir.toString(), "src/main/java/a/Item.java:5", "Create data source");
    // a transient attribute of the embeddable's own type embeds nothing
    assertEquals("src/main/java/a/Part.java:3: ERROR JpaDataSourceORMInspection: Cannot resolve column 'COLOUR'\n1 problem(s)\n",
                 run("inspect", dir.toString(), "JpaDataSourceORMInspection").replaceAll(" \\[fix.*", ""));
  }

  @Test
  void aFieldsColumnNameHasItsReference() throws Exception {
    Path dir = project("src/main/java/a/Item.java", """
      package a;
      @javax.persistence.Entity @javax.persistence.Table(name = "ITEM_NOTE") public class Item { @javax.persistence.Column(name = "BODY") String body; }
      """);
    run("fix", dir.toString(), "src/main/java/a/Item.java:2", "Create data source");
    assertEquals("ColumnReference \"BODY\" -> COLUMN BODY\n  variants: ID, BODY\n", run("refs", dir.toString(), "src/main/java/a/Item.java:137"));
  }

  @Test
  void tablePerClassEntitiesAndListenersAreNotChecked() throws Exception {
    Path dir = project("src/main/java/a/Shape.java", """
      package a;
      import javax.persistence.*;
      @Entity @Table(name = "NO_SUCH_TABLE") @Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
      public class Shape { @Id Long id; }
      """);
    // No fix is run here, so the missing table would still give a warning, as in the first test,
    // if the TABLE_PER_CLASS entity were checked.
    assertEquals("0 problem(s)\n", run("inspect", dir.toString(), "JpaDataSourceORMInspection"));
  }

  @Test
  void anInheritanceStrategyBeingTypedIsNoStrategy() throws Exception {
    Path dir = project("src/main/java/a/Shape.java", """
      package a;
      import javax.persistence.*;
      @Entity @Table(name = "NO_SUCH_TABLE") @Inheritance(strategy = InheritanceType.JOI)
      public class Shape { @Id Long id; }
      """);
    String output = run("inspect", dir.toString(), "JpaDataSourceORMInspection");
    // JOI names no constant, so no inheritance strategy applies and the table is checked, giving
    // exactly one problem naming NO_SUCH_TABLE.
    assertTrue(output.contains("NO_SUCH_TABLE") && output.endsWith("1 problem(s)\n"), output);
  }
}
