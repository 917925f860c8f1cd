/*
 * Checks persistence units of modules without persistence.xml. The "units" command prints each
 * module's implicit JPA facet, its unit, the connection properties found in properties files or
 * code string literals, and its entities. Framework keys such as spring.datasource or
 * datasources.default are mapped to JPA property names of the module's API. Placeholders take
 * their defaults where they have one.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ImplicitUnitJobTest {
  @Test
  void unitsOfModulesWithoutPersistenceXmlTakeTheirSettingsFromPropertiesAndCode() throws Exception {
    // The literals module's hibernate.connection keys come with the Hibernate provider on both the
    // module and the unit. clinic's keys use the javax prefix, and its entity is listed beneath.
    assertEquals("""
      Module literals: JPA (implicit, literals), provider Hibernate
        Unit literals, provider org.hibernate.jpa.HibernatePersistenceProvider
          hibernate.connection.url = jdbc:h2:mem:x
          hibernate.connection.username = sa
      Module clinic: JPA (implicit, clinic)
        Unit clinic
          javax.persistence.jdbc.url = jdbc:h2:mem:petclinic
          javax.persistence.jdbc.user = sa
        Entity Vet (com.example.clinic.Vet)
          id: java.lang.Long [Id]
          name: java.lang.String [Basic]
      """, run("units", Path.of("src/test/resources/implicit").toString()));
  }

  @Test
  void moduleWithNeitherGetsAUnitWithoutProperties() throws Exception {
    // The properties file holds only a logging key, so no connection property is found.
    String dir = TestProjects.create("pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
                                     "src/main/resources/application.properties", "logging.level.root=INFO\n").toString();
    // The unit is still created, just without properties.
    assertEquals("Module app: JPA (implicit, app)\n  Unit app\n", run("units", dir));
  }

  @Test
  void continuedValuesAndSpringLiteralsAreRead() throws Exception {
    // A backslash at the end of a line continues the URL onto the next line. The lit module sets a
    // Spring username only through a Java map literal.
    String dir = TestProjects.create("pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
      "src/main/resources/application.properties", "spring.datasource.url=jdbc:h2:mem:a;\\\n    MODE=MySQL\n",
      "lit/pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api").replace(">app<", ">lit<"),
      "lit/src/main/java/a/Setup.java", "package a; class Setup { void f(java.util.Map<String, String> m) { m.put(\"spring.datasource.username\", \"sa\"); } }")
      .toString();
    // The continuation is joined with its leading spaces dropped, and spring.datasource.username
    // maps to jakarta.persistence.jdbc.user.
    assertEquals("""
      Module lit: JPA (implicit, lit)
        Unit lit
          jakarta.persistence.jdbc.user = sa
      Module app: JPA (implicit, app)
        Unit app
          jakarta.persistence.jdbc.url = jdbc:h2:mem:a;MODE=MySQL
      """, run("units", dir));
  }

  @Test
  void keyPatternsAreFoundInLiterals() throws Exception {
    String dir = TestProjects.create("pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"), "src/main/java/a/Setup.java",
      "package a; class Setup { void f(java.util.Map<String, String> m) { m.put(\"datasources.default.url\", \"jdbc:h2:mem:m\"); } }").toString();
    // A datasources.default.url key inside a Java string literal also maps to the JDBC URL.
    assertEquals("Module app: JPA (implicit, app)\n  Unit app\n    jakarta.persistence.jdbc.url = jdbc:h2:mem:m\n", run("units", dir));
  }

  @Test
  void placeholdersKeepNoDefaultAndFrameworkKeysMapByPattern() throws Exception {
    // The file uses a quoted value, a colon separator with spaces, and a Quarkus dialect key.
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
      "src/main/resources/application.yml.properties", """
        datasources.default.url="jdbc:${KIND:h2}:${HOST}/${DB:shop}"
        datasources.default.username : admin
        quarkus.hibernate-orm.dialect=org.hibernate.dialect.H2Dialect
        """).toString();
    // ${KIND:h2} and ${DB:shop} take their defaults, while ${HOST}, which has none, stays as
    // written. The quotes are removed, the colon-separated username is read, and the Quarkus key
    // becomes hibernate.dialect.
    assertEquals("""
      Module app: JPA (implicit, app)
        Unit app
          hibernate.dialect = org.hibernate.dialect.H2Dialect
          jakarta.persistence.jdbc.url = jdbc:h2:${HOST}/shop
          jakarta.persistence.jdbc.user = admin
      """, run("units", dir));
  }
}
