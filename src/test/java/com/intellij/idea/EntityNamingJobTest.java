/*
 * Checks the "names" command, which proposes an entity name, a table name, a column for each
 * attribute, and index, unique and constraint names for a class. The optional last argument is the
 * column that the index-related names are built from. Tests start from the springboot sample or
 * from a project written file by file, sometimes with a .idea/JpaPluginProjectConfig.json that
 * overrides templates and letter case, and then compare the printed report. Names already used by
 * other entities or tables get a numeric suffix. A template that cannot be merged produces no name
 * and is reported as an error notification.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EntityNamingJobTest {
  @Test
  void namesANewEntityFromTheDefaultTemplatesApartFromTheTablesThereAre() throws Exception {
    Path dir = TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot"));
    // Owners is added next to the sample entities. Its table comes out as owners_1 because the
    // plain owners name is already taken in the sample.
    Files.writeString(dir.resolve("src/main/java/com/example/model/Owners.java"), """
      package com.example.model;
      import jakarta.persistence.*;
      @Entity
      public class Owners { @Id Long id; String lastName; @ManyToOne Pet favouritePet; }
      """);
    // Camel case fields become snake case, as in lastName -> last_name. A many-to-one also gets
    // the _id postfix, so favouritePet -> favourite_pet_id. The index, unique and constraint names
    // join the lowercase class name with the given column last_name.
    assertEquals("""
      entity name: the class name
      table: owners_1
        id: column id
        lastName: column last_name
        favouritePet: column favourite_pet_id
      index: idx_owners_last_name, unique: uc_owners_last_name, constraint: uc_owners_last_name
      """, run("names", dir.toString(), "com.example.model.Owners", "last_name"));
  }

  @Test
  void takenNamesGetTheNextSuffixAndColumnsFollowTheMapping() throws Exception {
    // The config sets the entity name template to Jpa${className} and upper case for index names.
    // Legacy already uses JpaOrderItem with table ORDER_ITEM, Archive uses JpaOrderItem_1, and
    // Order_Item_1 is another entity, so in the expected output both the name and the table of
    // OrderItem move on to suffix 2.
    Path dir = TestProjects.create(
      "pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
      ".idea/JpaPluginProjectConfig.json", "{\"entityNameTemplate\": \"Jpa${className}\", \"indexCase\": \"UPPER\"}",
      "src/main/java/shop/Legacy.java", """
        package shop;
        import jakarta.persistence.*;
        @Entity(name = "JpaOrderItem") @Table(name = "ORDER_ITEM")
        public class Legacy { @Id @Column(name = "`CODE`") String code; }
        """,
      "src/main/java/shop/Archive.java", "package shop; @jakarta.persistence.Entity(name = \"JpaOrderItem_1\") public class Archive { @jakarta.persistence.Id Long id; }",
      "src/main/java/shop/Order_Item_1.java", "package shop; @jakarta.persistence.Entity public class Order_Item_1 { @jakarta.persistence.Id Long id; }",
      "src/main/java/shop/Shipment.java", """
        package shop;
        import jakarta.persistence.*;
        @Entity
        public class Shipment { @Id Long id; @OneToOne @MapsId @JoinColumn(name = "PARCEL_ID") Legacy parcel; }
        """,
      "src/main/java/shop/OrderItem.java", """
        package shop;
        import jakarta.persistence.*;
        import java.util.Set;
        @Entity
        public class OrderItem {
          @Id Long id;
          @Transient int hits;
          @ManyToOne Legacy legacy;
          @OneToOne Shipment shipment;
          @OneToOne(mappedBy = "item") Shipment inverse;
          @ManyToMany Set<Archive> archives;
          @OneToMany Set<Archive> notes;
          @ElementCollection Set<String> tags;
        }
        """);
    // legacy takes Legacy's id column with the backquotes stripped, giving legacy_code. shipment
    // follows Shipment's key, which @MapsId puts on join column PARCEL_ID, giving
    // shipment_parcel_id. The mappedBy side and the many-to-many get no column, and the join
    // tables are named after the new table order_item_2. hits is transient and is not listed.
    // IDX_ORDERITEM_ID is upper case because of indexCase.
    assertEquals("""
      entity name: JpaOrderItem_2
      table: order_item_2
        id: column id
        legacy: column legacy_code
        shipment: column shipment_parcel_id
        inverse: no column
        archives: no column, join table order_item_2_archives, join column orderItem_id, inverse join column archives_id
        notes: column order_item_id, join table order_item_2_notes, join column orderItem_id, inverse join column notes_id
        tags: column tags
      index: IDX_ORDERITEM_ID, unique: UC_ORDERITEM_ID, constraint: UC_ORDERITEM_ID
      """, run("names", dir.toString(), "shop.OrderItem", "id"));
  }

  @Test
  void aGenericSingleValuedAttributeTakesTheIdPostfixConvertedOnce() throws Exception {
    // The column template puts c_ before the field name. The reference's type is the type variable
    // T, not an entity, yet it still gets an id postfix.
    Path dir = TestProjects.create(
      "pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
      ".idea/JpaPluginProjectConfig.json", "{\"columnNameTemplate\": \"c_${fieldName}\"}",
      "src/main/java/shop/Box.java", "package shop; import jakarta.persistence.*; @Entity public class Box<T> { @Id Long id; @ManyToOne T content; }");
    String output = run("names", dir.toString(), "shop.Box");
    // c_content_c_ID is the template applied to the field (c_content), joined by an underscore to
    // the template applied once to the ID postfix (c_ID). contains is used because only this line
    // matters.
    assertTrue(output.contains("  content: column c_content_c_ID\n"), output);
  }

  @Test
  void aTemplateThatCannotBeMergedIsReportedAndGivesNoName() throws Exception {
    // The table template has an unclosed #if( and cannot be merged. Item has no @Entity
    // annotation.
    Path dir = TestProjects.create(
      "pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
      ".idea/JpaPluginProjectConfig.json", "{\"tableNameTemplate\": \"#if(${className}\"}",
      "src/main/java/shop/Item.java", "package shop; public class Item { Long id; }");
    String output = run("names", dir.toString(), "shop.Item");
    // Only the table falls back to none. The entity name and the column are still computed.
    assertTrue(output.startsWith("entity name: the class name\ntable: none\n  id: column id\n"), output);
    // The failure appears as an ERROR notification that quotes the template text.
    assertTrue(output.contains("ERROR com.intellij.jpa.jpb.model.common.notification: : <b>Cannot calculate the table name from the template #if(${className}</b>"), output);
  }
}
