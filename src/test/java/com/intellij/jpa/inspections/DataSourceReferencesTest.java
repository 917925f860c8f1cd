package com.intellij.jpa.inspections;

import com.intellij.idea.TestProjects;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSourceReferencesTest {
  private static Path project(String... classes) throws Exception {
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
    assertTrue(before.contains("WARNING JpaDataSourceORMInspection: Cannot resolve table 'item' [fix: \"Create data source\"]"), before);

    run("fix", dir.toString(), "src/main/java/a/Item.java:3", "Create data source");
    assertTrue(Files.readString(dir.resolve("data-sources.properties")).contains("shop.url=jdbc\\:h2\\:mem\\:shop"));
    // case-insensitive names, the table's schema, and a column's own table; a column of another table is reported
    assertEquals("src/main/java/a/Item.java:8: ERROR JpaDataSourceORMInspection: Cannot resolve column 'BODY' " +
                 "[fix: \"Assign data sources\", \"Refresh data source 'shop'\"]\n1 problem(s)\n",
                 run("inspect", dir.toString(), "JpaDataSourceORMInspection"));
  }

  @Test
  void tablePerClassEntitiesAndListenersAreNotChecked() throws Exception {
    Path dir = project("src/main/java/a/Shape.java", """
      package a;
      import javax.persistence.*;
      @Entity @Table(name = "NO_SUCH_TABLE") @Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
      public class Shape { @Id Long id; }
      """);
    assertEquals("0 problem(s)\n", run("inspect", dir.toString(), "JpaDataSourceORMInspection"));
  }
}
