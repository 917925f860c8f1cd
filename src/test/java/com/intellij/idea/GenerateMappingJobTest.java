/*
 * Checks persistence mapping generation. This covers the action that turns database tables into
 * entity classes, the Persistence tool window importers that annotate existing classes from
 * Hibernate mappings or EJB entity beans, and a registry key that hides the feature. The projects
 * are copies of the sample or of the legacy resources, the action or tool window is driven through
 * run, and the tests read the generated sources, the units output and persistence.xml.
 */
package com.intellij.idea;

import com.intellij.jpa.generation.GenerationSettings;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GenerateMappingJobTest {
  /**
   * Action id for generating entities from a database. The --db argument picks the data source and
   * table as source/table.
   */
  private static final String FROM_DB = "Jpa.GenerateJavaEntitiesFromDatabase";
  /**
   * Action group in the Persistence tool window. Its importers are addressed as group/child.
   */
  private static final String GROUP = "Generate Persistence Mapping";

  @Test
  void selectedTablesBecomeEntitiesListedInTheUnitWhenTheSettingsSaySo() throws Exception {
    Path dir = TestProjects.copySample();
    // OWNER is generated while adding to the unit is still off.
    run("action", dir.toString(), FROM_DB, "--db", "petclinic-db/OWNER");
    // The setting lives on a shared getInstance object, so it is switched on only around the PET
    // run and reset in finally, which keeps it from carrying over into later runs even if the run
    // fails.
    GenerationSettings.getInstance().setAddToUnit(true);
    try {
      run("action", dir.toString(), FROM_DB, "--db", "petclinic-db/PET");
    }
    finally {
      GenerationSettings.getInstance().setAddToUnit(false);
    }
    String pet = Files.readString(dir.resolve("src/main/java/com/example/petclinic/PetEntity.java"));
    // The annotations keep the schema's table and column names, while the class and fields use
    // camel case and the class gets an Entity suffix. OWNER_ID becomes a plain int field.
    assertTrue(pet.contains("@Entity\n@Table(name = \"PET\")\npublic class PetEntity {") && pet.contains("@Id @Column(name = \"ID\")\n    private Integer id;") &&
               pet.contains("@Column(name = \"OWNER_ID\")\n    private int ownerId;") && pet.contains("@Column(name = \"BIRTH_DATE\")\n    private Date birthDate;"), pet);
    String units = run("units", dir.toString());
    // OwnerEntity is listed under the units output even though, as the next check shows,
    // persistence.xml does not name it.
    assertTrue(units.contains("  Entity OwnerEntity (com.example.petclinic.OwnerEntity)\n    id: java.lang.Integer [Id]\n    name: java.lang.String [Basic]\n"), units);
    String xml = Files.readString(dir.resolve("src/main/resources/META-INF/persistence.xml"));
    // Only the class generated with the setting on is added to persistence.xml.
    assertTrue(xml.contains("<class>com.example.petclinic.PetEntity</class>") && !xml.contains("OwnerEntity"), xml);
  }

  @Test
  void aColumnNamedByAJavaKeywordBecomesAFieldWithATrailingUnderscore() throws Exception {
    Path dir = TestProjects.copySample();
    // Appends a VISIT table with a CLASS column to the sample schema.
    Files.writeString(dir.resolve("db/schema.sql"), "CREATE TABLE VISIT (ID INT PRIMARY KEY, CLASS VARCHAR(20));\n", StandardOpenOption.APPEND);
    run("action", dir.toString(), FROM_DB, "--db", "petclinic-db/VISIT");
    String visit = Files.readString(dir.resolve("src/main/java/com/example/petclinic/VisitEntity.java"));
    // class is a Java keyword, so the field becomes class_ while the column stays CLASS.
    assertTrue(visit.contains("@Column(name = \"CLASS\")\n    private String class_;"), visit);
  }

  @Test
  void importersOfTheFacetMapHibernateClassesAndEjbEntityBeans() throws Exception {
    Path legacy = TestProjects.copy(Path.of("src/test/resources/legacy"), Files.createTempDirectory("legacy"));
    String root = legacy.toString();
    // The legacy pom's Hibernate dependency is replaced with the javax persistence API.
    Files.writeString(legacy.resolve("pom.xml"), Files.readString(legacy.resolve("pom.xml")).replace("org.hibernate</groupId>", "javax.persistence</groupId>")
      .replace("hibernate-core", "javax.persistence-api"));
    // In the legacy module the group ends with both importers as children.
    assertTrue(run("toolwindow", root, "Persistence", "legacy", GROUP).endsWith("  By Hibernate Mappings\n  By EJB Entity Beans\n"));

    // Choosing persistence.xml as the source leaves Customer without @Entity. Only the
    // hibernate.cfg.xml run below annotates it.
    run("toolwindow", root, "Persistence", "legacy", GROUP + "/By Hibernate Mappings", "src/main/resources/META-INF/persistence.xml", "OK");
    assertFalse(Files.readString(legacy.resolve("src/main/java/com/example/legacy/Customer.java")).contains("@Entity"));
    run("toolwindow", root, "Persistence", "legacy", GROUP + "/By Hibernate Mappings", "src/main/resources/hibernate.cfg.xml", "OK");
    String customer = Files.readString(legacy.resolve("src/main/java/com/example/legacy/Customer.java"));
    // The expected annotations cover an id, a version, a basic property, a many-to-one join
    // column, an embedded value, a one-to-many join column and a many-to-many join table.
    assertTrue(customer.contains("@Entity\n@Table(name = \"CUSTOMER\")\npublic class Customer {\n    @Id @Column(name = \"CUSTOMER_ID\")") &&
               customer.contains("@Version @Column(name = \"VERSION\")") && customer.contains("@Basic\n    private String city;") &&
               customer.contains("@ManyToOne @JoinColumn(name = \"AGENT_ID\")") && customer.contains("@Embedded\n    private Address") &&
               customer.contains("@OneToMany @JoinColumn(name = \"CUSTOMER_ID\")") && customer.contains("@ManyToMany @JoinTable(name = \"CUSTOMER_ADVISER\")"), customer);
    // The embedded type Address becomes @Embeddable and gets its own column annotations.
    assertTrue(Files.readString(legacy.resolve("src/main/java/com/example/legacy/Address.java")).contains("@Embeddable\npublic class Address {\n    @Column(name = \"STREET\")"));

    // The EJB importer runs without further dialog arguments.
    run("toolwindow", root, "Persistence", "legacy", GROUP + "/By EJB Entity Beans");
    String invoice = Files.readString(legacy.resolve("src/main/java/com/example/legacy/InvoiceEntity.java"));
    // The bean becomes InvoiceEntity with entity name Invoice and number as its id. No AuditEntity
    // is produced.
    assertTrue(invoice.contains("@Entity(name = \"Invoice\")") && invoice.contains("@Id\n    private Long number;") && invoice.contains("private BigDecimal total;"), invoice);
    assertFalse(Files.exists(legacy.resolve("src/main/java/com/example/legacy/AuditEntity.java")));
  }

  @Test
  void aRegistryKeyHidesTheGroupAndTheAction() throws Exception {
    String dir = TestProjects.copySample().toString();
    // When this registry key is false, both the action and the group are unavailable.
    String off = "jpa.generate.persistence.mapping.enabled=false";
    assertEquals("action Jpa.GenerateJavaEntitiesFromDatabase is not available here\n", run("--registry", off, "action", dir, FROM_DB, "--db", "petclinic-db/OWNER"));
    // The tool window still prints its own output before the not-available line, so only the
    // ending is checked.
    assertTrue(run("--registry", off, "toolwindow", dir, "Persistence", "petclinic", GROUP).endsWith("action " + GROUP + " is not available here\n"));
  }
}
