/*
 * Checks the "jpbref" command, which resolves either a column of a table or a dotted property path
 * of a class. It prints each resolved step with its field and source location, or an unresolved
 * message, followed by the completion variants. Two fixtures are used: a copy of the springboot
 * sample, and a shop project with a mapped superclass, a renamed entity and relations. The tests
 * pin how a table is found from an entity name, which attributes count as columns, and which class
 * supplies the variants.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class EntityReferencesJobTest {
  /**
   * Each call returns a new copy, so tests do not share a project directory.
   */
  private static String springboot() throws Exception {
    return TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot")).toString();
  }

  @Test
  void columnNameResolvesToTheAttributeOfTheTable() throws Exception {
    String dir = springboot();
    // OWNERS matches the Owner entity's table and FULL_NAME its mapped column. The variants are
    // column names with "(any case)" rather than field names, and the pets collection has no
    // column, so it is not offered.
    assertEquals("""
      FULL_NAME -> com.example.model.Owner.name (src/main/java/com/example/model/Owner.java:18)
      variants: id Long (any case), full_name String (any case)
      """, run("jpbref", dir, "column", "OWNERS", "FULL_NAME"));
    // The table lookup ignores case, so owners matches too. An unknown column still lists the
    // variants.
    assertEquals("nick -> unresolved: Unknown column 'nick'\nvariants: id Long (any case), full_name String (any case)\n",
                 run("jpbref", dir, "column", "owners", "nick"));
  }

  @Test
  void propertyPathResolvesStepByStep() throws Exception {
    // Each segment is resolved in the type given by the segment before it: owner in Pet gives
    // Owner, pets in Owner gives the element type Pet, and name is then looked up in Pet. The
    // variants come from Pet, the class before the last segment.
    assertEquals("""
      owner -> com.example.model.Pet.owner (src/main/java/com/example/model/Pet.java:18)
      pets -> com.example.model.Owner.pets (src/main/java/com/example/model/Owner.java:21)
      name -> com.example.model.Pet.name (src/main/java/com/example/model/Pet.java:14)
      variants: id Long, name String, birthDate LocalDate, owner Owner
      """, run("jpbref", springboot(), "path", "com.example.model.Pet", "owner.pets.name"));
  }

  private static String shop() throws Exception {
    // Customer is renamed to the entity Client and inherits id and createdAt from a mapped
    // superclass. It also has a transient field, a one-to-many set and a many-to-one with join
    // column SHOP_ID.
    return TestProjects.create(
      "pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/shop/Base.java", "package shop;\n@javax.persistence.MappedSuperclass public class Base { @javax.persistence.Id Long id; java.time.Instant createdAt; }",
      "src/main/java/shop/Customer.java", """
        package shop;
        import javax.persistence.*;
        @Entity(name = "Client")
        public class Customer extends Base {
          @Column(name = "MAIL") String email;
          @Transient String note;
          @OneToMany java.util.Set<Shop> shops;
          @ManyToOne @JoinColumn(name = "SHOP_ID") Shop shop;
        }
        """,
      "src/main/java/shop/Shop.java", "package shop; @javax.persistence.Entity public class Shop { @javax.persistence.Id Long id; }").toString();
  }

  @Test
  void tablesAreNamedByTheirEntityAndColumnsIncludeInheritedAndJoinColumns() throws Exception {
    String dir = shop();
    // The columns include inherited ones and MAIL for email. The transient note, the shops set and
    // the SHOP_ID join column are not offered as variants.
    String variants = "variants: id Long (any case), createdAt Instant (any case), MAIL String (any case)\n";
    // The table is found from the entity name Client in any case, and createdAt resolves to the
    // superclass field.
    assertEquals("createdAt -> shop.Base.createdAt (src/main/java/shop/Base.java:2)\n" + variants, run("jpbref", dir, "column", "client", "createdAt"));
    // shop_id resolves to the field that carries the SHOP_ID join column, even though that column
    // is not a variant.
    assertEquals("shop_id -> shop.Customer.shop (src/main/java/shop/Customer.java:8)\n" + variants, run("jpbref", dir, "column", "CLIENT", "shop_id"));
    assertEquals("note -> unresolved: Unknown column 'note'\n" + variants, run("jpbref", dir, "column", "Client", "note"));
    // Once the entity is renamed, the class name Customer does not name a table, so nothing
    // resolves and the variant list is empty.
    assertEquals("MAIL -> unresolved: Unknown column 'MAIL'\nvariants: \n", run("jpbref", dir, "column", "Customer", "MAIL"));
  }

  @Test
  void collectionStrategiesChooseTheVariantsOfTheClassBeforeTheLastDot() throws Exception {
    String dir = shop();
    // The last argument of each call chooses the collection strategy for the variants.
    String unresolved = "x -> unresolved: Cannot resolve property path 'x' in Customer\nvariants: ";
    // With NO the variants leave out both relations. With ONLY they are just the set shops and the
    // many-to-one shop.
    assertEquals(unresolved + "id Long, createdAt Instant, email String\n", run("jpbref", dir, "path", "shop.Customer", "x", "NO"));
    assertEquals(unresolved + "shops Set<Shop>, shop Shop\n", run("jpbref", dir, "path", "shop.Customer", "x", "ONLY"));
    // With a trailing dot the first segment resolves and the empty segment after it fails. The
    // variants then come from Shop, the element type of shops, which has only id.
    assertEquals("""
      shops -> shop.Customer.shops (src/main/java/shop/Customer.java:7)
       -> unresolved: Cannot resolve property path 'shops.' in Customer
      variants: id Long
      """, run("jpbref", dir, "path", "shop.Customer", "shops.", "NO"));
  }
}
