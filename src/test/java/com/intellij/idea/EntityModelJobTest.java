/*
 * Checks the text that the "entity" command prints for a class: a header line with the kind, the
 * simple name and the qualified name, then one indented line for each listed attribute, giving its
 * type and mapping facts. Each test builds a throwaway project, either copied from the springboot
 * resources into a temporary directory or written file by file, and compares the whole output of
 * run with a literal. The cases cover the sample model, the mapping annotations that change an
 * attribute's line, and column names given by constant expressions.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class EntityModelJobTest {
  @Test
  void entityPrintsTheAttributesOfAClass() throws Exception {
    // The sample is copied into a new temporary directory, so each run starts from the same files.
    String dir = TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot")).toString();
    // FULL_NAME differs from the field name, so it comes from the mapping rather than the default.
    // pets shows its element type after "of" and the relation kind where other lines show a
    // column.
    assertEquals("""
      Entity Owner (com.example.model.Owner)
        id: java.lang.Long, id, column id
        name: java.lang.String, column FULL_NAME
        pets: java.util.List of com.example.model.Pet, ONE_TO_MANY
      """, run("entity", dir, "com.example.model.Owner"));
    // Pet is the side that names the join column: owner shows OWNER_ID, while Owner.pets above
    // shows no column.
    assertEquals("""
      Entity Pet (com.example.model.Pet)
        id: java.lang.Long, id, column id
        name: java.lang.String, column name
        birthDate: java.time.LocalDate, column birthDate
        owner: com.example.model.Owner, MANY_TO_ONE, join column OWNER_ID
      """, run("entity", dir, "com.example.model.Pet"));
  }

  @Test
  void mappingAnnotationsDecideTypesColumnsAndFlags() throws Exception {
    // Order has one field for each case: a static field, @Transient, the transient keyword, an
    // embedded value, an element collection, a converted list, a many-to-many map and a one-to-one
    // with two join columns.
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/shop/Order.java", """
        package shop;
        import javax.persistence.*;
        import java.util.*;
        @Entity
        public class Order {
          static int COUNT;
          @Id long id;
          @Transient String note;
          transient int hits;
          @Embedded Address address;
          @ElementCollection @Column(name = "TAG") Set<String> tags;
          @Convert(converter = CodesConverter.class) List<String> codes;
          @ManyToMany @JoinTable(name = "ORDER_ITEMS") Map<String, Item> items;
          @OneToOne @JoinColumns({@JoinColumn(name = "A"), @JoinColumn(name = "B")}) Item main;
          java.time.LocalDate since;
        }
        """,
      "src/main/java/shop/Address.java", "package shop; @javax.persistence.Embeddable public class Address { String city; }",
      "src/main/java/shop/Item.java", "package shop; @javax.persistence.Entity public class Item { }").toString();
    // COUNT is static and gets no line. @Transient and the transient keyword both print
    // "transient" without a column. tags and items print as "X of element", but codes, which has
    // only @Convert, keeps its full generic type and a default column. The two @JoinColumns
    // entries print in the order they are declared.
    assertEquals("""
      Entity Order (shop.Order)
        id: long, id, column id
        note: java.lang.String, transient
        hits: int, transient
        address: shop.Address, embedded
        tags: java.util.Set of java.lang.String, column TAG
        codes: java.util.List<java.lang.String>, column codes
        items: java.util.Map of shop.Item, MANY_TO_MANY, join table ORDER_ITEMS
        main: shop.Item, ONE_TO_ONE, join column A, join column B
        since: java.time.LocalDate, column since
      """, run("entity", dir, "shop.Order"));
    // An embeddable prints the header kind Embeddable, and its unannotated field still gets a
    // default column named after the field.
    assertEquals("Embeddable Address (shop.Address)\n  city: java.lang.String, column city\n", run("entity", dir, "shop.Address"));
    // An unknown class name gives a single line rather than a failure.
    assertEquals("no class shop.Nope\n", run("entity", dir, "shop.Nope"));
  }

  @Test
  void aStringConstantOrAConcatenationOfConstantsNamesAColumnByItsValue() throws Exception {
    // Cols declares KEEL before PREFIX, so KEEL must be computed from the constant's value and not
    // from declaration order. Interface fields are implicitly static final constants.
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/shop/Names.java", "package shop; public class Names { public static final String SHIP_NAME = \"SHIP_NAME\"; }",
      "src/main/java/shop/Cols.java", "package shop; public interface Cols { String RANK = \"RANK_COL\"; String KEEL = PREFIX + \"KEEL\"; String PREFIX = \"X_\"; }",
      "src/main/java/shop/Ship.java", """
        package shop;
        import javax.persistence.*;
        @Entity
        public class Ship {
          static final String HULL = "HULL_COL";
          @Id long id;
          @Column(name = Names.SHIP_NAME) String name;
          @Column(name = HULL) String hull;
          @Column(name = Cols.RANK) String rank;
          @Column(name = Cols.KEEL) String keel;
          @Column(name = Cols.PREFIX + "MAST") String mast;
        }
        """).toString();
    // Each column is the value of the constant, not its name. For example, HULL gives HULL_COL,
    // Cols.KEEL gives "X_" + "KEEL" = X_KEEL, and the inline Cols.PREFIX + "MAST" gives X_MAST.
    assertEquals("""
      Entity Ship (shop.Ship)
        id: long, id, column id
        name: java.lang.String, column SHIP_NAME
        hull: java.lang.String, column HULL_COL
        rank: java.lang.String, column RANK_COL
        keel: java.lang.String, column X_KEEL
        mast: java.lang.String, column X_MAST
      """, run("entity", dir, "shop.Ship"));
  }
}
