/*
 * Checks what JpaConfigurationModel reports for modules loaded from generated projects: the
 * default provider name, whether JPA jars exist, and which persistence.xml supplies the units.
 */
package com.intellij.jpa.facet;

import com.intellij.idea.TestProjects;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.impl.ProjectLoader;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class JpaConfigurationModelTest {
  private static Module open(Path dir) throws Exception {
    // Each generated project here has a single module, so the first one is taken.
    return ProjectLoader.open(dir).getModules().get(0);
  }

  @Test
  void providerIsNamedOnlyWhenOneIsDetected() throws Exception {
    Module hibernate = open(TestProjects.create("pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api", "org.hibernate:hibernate-core")));
    // With hibernate-core as the only provider, the name is Hibernate.
    assertEquals("Hibernate", JpaConfigurationModel.getConfiguration(hibernate).getDefaultJPAProviderName());

    Module both = open(TestProjects.create("pom.xml", TestProjects.pom("org.hibernate:hibernate-core", "org.eclipse.persistence:eclipselink")));
    // With both Hibernate and EclipseLink the provider is ambiguous, so no name is given, though a
    // configuration still exists, as the call on it shows.
    assertNull(JpaConfigurationModel.getConfiguration(both).getDefaultJPAProviderName());

    Module none = open(TestProjects.create("pom.xml", TestProjects.pom("org.slf4j:slf4j-api")));
    assertFalse(JpaConfigurationModel.hasJpaJars(none));
    // With no JPA-related dependency there are no JPA jars and no configuration at all.
    assertNull(JpaConfigurationModel.getConfiguration(none));
  }

  @Test
  void descriptorInResourcesWinsOverSources() throws Exception {
    String unit = "<persistence><persistence-unit name=\"%s\"/></persistence>";
    Module module = open(TestProjects.create(
      "pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
      "src/main/java/META-INF/persistence.xml", unit.formatted("fromSources"),
      "src/main/resources/META-INF/persistence.xml", unit.formatted("fromResources")));
    // Both the source and the resource root hold META-INF/persistence.xml, and the first unit must
    // be the one from resources.
    assertEquals("fromResources", JpaConfigurationModel.getConfiguration(module).getPersistenceUnits().get(0).getName().getValue());
  }
}
