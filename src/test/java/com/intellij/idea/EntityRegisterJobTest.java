/*
 * Checks the "register" command, which lists the <class> tags in persistence.xml files that
 * register a given class as path, line and tag, or reports that there is none. With --configs it
 * lists the persistence.xml files themselves.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class EntityRegisterJobTest {
  @Test
  void findsTheTagsThatRegisterAClassInJakartaPersistenceXml() throws Exception {
    String dir = TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot")).toString();
    assertEquals("src/main/resources/META-INF/persistence.xml:4 <class>com.example.model.Owner</class>\n",
                 run("register", dir, "com.example.model.Owner"));
    assertEquals("no persistence record\n", run("register", dir, "com.example.model.Pet"));
    assertEquals("src/main/resources/META-INF/persistence.xml\n", run("register", dir, "--configs"));
  }

  @Test
  void everyUnitIsScannedAndTagsOfOtherClassesWithTheSameNameAreSkipped() throws Exception {
    // The first unit names a different class with the same simple name Owner, and the second unit
    // names the requested one.
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
      "src/main/java/com/example/Owner.java", "package com.example;\npublic class Owner {}\n",
      "src/main/resources/META-INF/persistence.xml", """
        <persistence xmlns="http://xmlns.jcp.org/xml/ns/persistence">
          <persistence-unit name="first"><class>org.other.Owner</class></persistence-unit>
          <persistence-unit name="second"><class>com.example.Owner</class></persistence-unit>
        </persistence>""").toString();
    assertEquals("src/main/resources/META-INF/persistence.xml:3 <class>com.example.Owner</class>\n", run("register", dir, "com.example.Owner"));
  }
}
