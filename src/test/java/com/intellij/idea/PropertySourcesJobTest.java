/*
 * Checks where the props and envers commands find Spring property values: application files from
 * main and test roots, each YAML document on its own, and files named by @PropertySource. It also
 * checks Envers settings, taken either from those properties or from a project settings file. Most
 * tests copy the springprops resource folder to a fresh temp directory, so each run starts from
 * the same files.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class PropertySourcesJobTest {
  private static final String YML = "src/main/resources/application-dev.yml";
  /**
   * Shared head for entity sources: package app plus the JPA and Envers imports, so each class
   * text adds only its annotations and body.
   */
  private static final String ENVERS = "package app;\nimport javax.persistence.*;\nimport org.hibernate.envers.Audited;\nimport org.hibernate.envers.NotAudited;\n";

  /**
   * The source path is relative to the working directory, which must be the project root.
   */
  private static String sample() throws Exception {
    return TestProjects.copy(Path.of("src/test/resources/springprops"), Files.createTempDirectory("springprops")).toString();
  }

  @Test
  void applicationFilesEachYamlDocumentAndPropertySourceFilesGiveTheirValues() throws Exception {
    // A YAML file with two documents gives two lines, each tagged with its document number;
    // extra.properties is expected after the application files.
    assertEquals("""
      src/main/resources/application.properties: Hello
      src/main/resources/application-dev.yml (document 1): Hello, developer
      src/main/resources/application-dev.yml (document 2): Hello, dev profile
      src/main/resources/extra.properties: Hello from extra
      """, run("props", sample(), "shop.greeting"));
  }

  @Test
  void enversReadsItsSettingsFromTheSpringPropertySources() throws Exception {
    // With an empty prefix, suffix _HISTORY, revision field REVISION and type field CHANGE, entity
    // Product gives table Product_HISTORY with id, TITLE, REVISION and CHANGE;
    // globalWithModifiedFlag true adds name_CHANGED from suffix _CHANGED.
    assertEquals("""
      settings: Spring properties
      EnversProperties(auditTablePrefix=, auditTableSuffix=_HISTORY, revisionFieldName=REVISION, revisionTypeFieldName=CHANGE, \
      defaultSchema=null, isAuditVersion=false, trackEntitiesChanged=false, globalWithModifiedFlag=true, modifiedFlagSuffix=_CHANGED)
      Product_HISTORY: id*, TITLE, REVISION*, CHANGE, name_CHANGED
      org.hibernate.envers.DefaultRevisionEntity: REV*, REVTSTMP
      """, run("envers", sample()));
  }

  @Test
  void theSelectorTakesTheDocumentAtTheCaretElseTheOneChosenInItsPopup() throws Exception {
    String dir = sample();
    assertEquals("selected: " + YML + " (document 1)\n", run("props", dir, "--select", YML + ":10"));
    // Without a caret, the popup item's label picks the document, and Cancel leaves nothing
    // chosen.
    assertEquals("selected: " + YML + " (document 2)\n", run("props", dir, "--select", YML, "YAML document 2 (profile 'dev')"));
    assertEquals("nothing selected\n", run("props", dir, "--select", YML, "Cancel"));
    // A properties file has a single document, so it is selected without a popup.
    assertEquals("selected: src/main/resources/extra.properties\n", run("props", dir, "--select", "src/main/resources/extra.properties"));
  }

  @Test
  void applicationFilesComeFromTestRootsTooButPropertySourceAnnotationsOnlyFromProductionClasses() throws Exception {
    // The first %s is the properties file name and the second the class name prefix.
    String config = "package app;\n@org.springframework.context.annotation.Configuration\n" +
                    "@org.springframework.context.annotation.PropertySource(\"classpath:%s.properties\")\npublic class %sConfig {}\n";
    String dir = TestProjects.create("pom.xml", TestProjects.pom("org.springframework:spring-context"),
      "src/main/java/app/MainConfig.java", config.formatted("main", "Main"),
      "src/test/java/app/TestConfig.java", config.formatted("test", "Test"),
      "src/main/resources/main.properties", "a=1\n",
      "src/test/resources/test.properties", "a=2\n",
      "src/test/resources/application-test.yaml", "a: 3\nb:\n  a: 4\n",
      "src/main/resources/applicationContext.properties", "a=5\n").toString();
    // For key a, the test-root YAML gives 3 and MainConfig's main.properties gives 1;
    // test.properties is absent because TestConfig lives in a test root, and
    // applicationContext.properties is not listed at all.
    assertEquals("src/test/resources/application-test.yaml (document 1): 3\nsrc/main/resources/main.properties: 1\n", run("props", dir, "a"));
    // For key b, the YAML holds only the nested b.a, so b itself has no value and both sources
    // print a dash; sources are listed even when they lack the key.
    assertEquals("src/test/resources/application-test.yaml (document 1): -\nsrc/main/resources/main.properties: -\n", run("props", dir, "b"));
  }

  @Test
  void projectSettingsGiveEnversSettingsUnlessSpringPropertiesAreChosenAndAuditTablesKeepAuditedAttributes() throws Exception {
    // The json file under .idea sets a prefix and two flags; application.properties sets suffix
    // _LOG, which must not be used.
    String dir = TestProjects.create("pom.xml", TestProjects.pom(),
      ".idea/HibernateEnversConfig.json", "{\"auditTablePrefix\": \"AUD_\", \"isAuditVersion\": true, \"trackEntitiesChanged\": true}",
      "src/main/resources/application.properties", "spring.jpa.properties.org.hibernate.envers.audit_table_suffix=_LOG\n",
      "src/main/java/app/Customer.java", ENVERS + "@Entity\npublic class Customer {\n@Id Long id;\n@Audited String name;\nString email;\n}\n",
      "src/main/java/app/Order.java", ENVERS + "@Entity\n@Table(name = \"ORDERS\")\n@Audited\npublic class Order {\n@Id Long id;\nString state;\n@NotAudited String note;\n" +
                                      "@Version int version;\n@ManyToMany java.util.Set<Customer> buyers;\n}\n",
      "src/main/java/app/Invoice.java", "package app;\n@javax.persistence.Entity\npublic class Invoice {\n@javax.persistence.Id Long id;\n}\n").toString();
    // Project settings win, so the suffix falls back to _AUD and names are prefix + table +
    // suffix: AUD_Customer_AUD, and AUD_ORDERS_AUD from @Table. Customer keeps only its @Audited
    // name; Order, audited as a whole, keeps state and version but not note or buyers; Invoice
    // gets no audit table; trackEntitiesChanged picks the tracking revision entity with
    // ENTITYNAME.
    assertEquals("""
      settings: project settings
      EnversProperties(auditTablePrefix=AUD_, auditTableSuffix=_AUD, revisionFieldName=REV, revisionTypeFieldName=REVTYPE, \
      defaultSchema=null, isAuditVersion=true, trackEntitiesChanged=true, globalWithModifiedFlag=false, modifiedFlagSuffix=_MOD)
      AUD_Customer_AUD: id*, name, REV*, REVTYPE
      AUD_ORDERS_AUD: id*, state, version, REV*, REVTYPE
      org.hibernate.envers.DefaultTrackingModifiedEntitiesRevisionEntity: REV*, REVTSTMP, ENTITYNAME
      """, run("envers", dir));
  }
}
