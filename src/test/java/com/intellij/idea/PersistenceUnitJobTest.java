/*
 * Tests how "pu" derives the default persistence unit in Spring projects. The package comes from
 * the Spring Boot application, from @EntityScan, or from the shallowest @Configuration package.
 * Entities outside the unit are printed as unmapped, and units saved with "pu save" are listed
 * before Default and kept across runs.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class PersistenceUnitJobTest {
  /**
   * Entity source template, formatted with the package and the class name.
   */
  private static final String ENTITY = "package %s;\n@jakarta.persistence.Entity\npublic class %s {}\n";

  @Test
  void theDefaultUnitTakesTheApplicationPackageAndSavedUnitsAreKept() throws Exception {
    String dir = TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot")).toString();
    String defaultUnit = """
      Unit Default: packages com.example
        com.example.model.Owner
        com.example.model.Pet
      """;
    // org.legacy.Invoice lies outside com.example, so it is unmapped.
    assertEquals(defaultUnit + "unmapped: org.legacy.Invoice\n", run("pu", dir));
    // save takes a unit name, a package, and then entity class names.
    run("pu", dir, "save", "legacy", "org.other", "org.legacy.Invoice");
    // The saved unit is listed first, and its Invoice is no longer unmapped.
    assertEquals("Unit legacy: packages org.other\n  org.legacy.Invoice\n" + defaultUnit + "unmapped: none\n", run("pu", dir));
  }

  @Test
  void entityScanPackagesComeFirstAndTheShallowestConfigurationPackageNext() throws Exception {
    // @EntityScan gives basePackages "com.example.domain.*" and value "com.example.web". The
    // expected unit has only com.example.domain, so Form in com.example.web is unmapped.
    String scanned = TestProjects.create(
      "pom.xml", TestProjects.pom("org.springframework.boot:spring-boot-starter-data-jpa"),
      "src/main/java/com/example/App.java", """
        package com.example;
        @org.springframework.boot.autoconfigure.SpringBootApplication
        @org.springframework.boot.autoconfigure.domain.EntityScan(basePackages = {"com.example.domain.*"}, value = "com.example.web")
        public class App {}
        """,
      "src/main/java/com/example/domain/Order.java", ENTITY.formatted("com.example.domain", "Order"),
      "src/main/java/com/example/web/Form.java", ENTITY.formatted("com.example.web", "Form")).toString();
    assertEquals("Unit Default: packages com.example.domain\n  com.example.domain.Order\nunmapped: com.example.web.Form\n", run("pu", scanned));

    // Two @Configuration classes sit in com.acme.shop.config and com.acme.shop. The shallower
    // com.acme.shop is taken, and Item in the parent package com.acme is unmapped.
    String configured = TestProjects.create(
      "pom.xml", TestProjects.pom("org.springframework:spring-context"),
      "src/main/java/com/acme/shop/config/DbConfig.java", "package com.acme.shop.config;\n@org.springframework.context.annotation.Configuration\npublic class DbConfig {}\n",
      "src/main/java/com/acme/shop/WebConfig.java", "package com.acme.shop;\n@org.springframework.context.annotation.Configuration\npublic class WebConfig {}\n",
      "src/main/java/com/acme/Item.java", ENTITY.formatted("com.acme", "Item")).toString();
    assertEquals("Unit Default: packages com.acme.shop\nunmapped: com.acme.Item\n", run("pu", configured));
  }
}
