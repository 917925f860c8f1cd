package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistenceViewJobTest {
  private static final String UNIT = "petclinic/petclinic";

  @Test
  void showsFacetUnitObjectsListenersAndAttributes() throws Exception {
    String dir = TestProjects.copySample().toString();
    run("fix", dir, "src/main/java/com/example/petclinic/AuditListener.java:3", "Generate entity listener methods");

    String tree = run("toolwindow", dir, "Persistence");
    assertTrue(tree.startsWith("""
      JPA
      petclinic [icons/javaee/jpaFacet.svg]
        persistence.xml [FileTypes.Xml]
        petclinic [icons/javaee/persistenceUnit.svg]
          AuditListener (com.example.petclinic.AuditListener) [JavaeeIcons.ENTITY_LISTENER_ICON]
            postLoad() [Nodes.Method]
      """), tree);
    assertTrue(tree.contains("""
          Owner (com.example.petclinic.Owner) [icons/javaee/persistenceEntity.svg]
            id [icons/javaee/persistenceId.svg]
            age [icons/javaee/persistenceAttribute.svg]
            name [icons/javaee/persistenceAttribute.svg]
            nickname [icons/javaee/persistenceAttribute.svg]
            pets [icons/javaee/persistenceRelationship.svg]
          Pet (com.example.petclinic.Pet) [icons/javaee/persistenceEntity.svg]
      """), tree);
    assertTrue(tree.contains("    PetVisit (com.example.petclinic.Visit) [icons/javaee/persistenceEntity.svg]\n"), tree);
  }

  @Test
  void newEntityGoesIntoTheSourcesAndTheUnit() throws Exception {
    Path project = TestProjects.copySample();
    Path visit = project.resolve("src/main/java/com/example/petclinic/Visit.java");
    Files.delete(visit);
    String dir = project.toString();
    assertTrue(run("toolwindow", dir, "Persistence", UNIT, "New").endsWith("  Embeddable\n  Entity\n  Mapped Superclass\n"));

    String out = run("toolwindow", dir, "Persistence", UNIT, "New/Entity", "Visit");
    assertTrue(out.contains("changed src/main/java/com/example/petclinic/Visit.java\nchanged src/main/resources/META-INF/persistence.xml\n") &&
               out.contains("    Visit (com.example.petclinic.Visit) [icons/javaee/persistenceEntity.svg]\n") &&
               out.endsWith("selected: petclinic / petclinic / Visit (com.example.petclinic.Visit)\n"), out);
    assertTrue(Files.readString(visit).contains("@Entity\npublic class Visit {"));
    assertTrue(Files.readString(project.resolve("src/main/resources/META-INF/persistence.xml")).contains("""
          <provider>org.hibernate.jpa.HibernatePersistenceProvider</provider>
          <class>com.example.petclinic.Visit</class>
          <properties>
      """));

    String again = run("toolwindow", dir, "Persistence", UNIT, "New/Entity", "Owner");
    assertFalse(again.contains("changed"), again);
  }

  @Test
  void selectInIsOfferedForClassesWithAPersistenceRole() throws Exception {
    String dir = TestProjects.copySample().toString();
    assertEquals("select in JPA\nselected: petclinic / petclinic / Owner (com.example.petclinic.Owner)\n",
                 run("selectin", dir, "src/main/java/com/example/petclinic/Owner.java:12"));
    assertEquals("select in JPA\nselected: petclinic / petclinic / AuditListener (com.example.petclinic.AuditListener)\n",
                 run("selectin", dir, "src/main/java/com/example/petclinic/AuditListener.java:3"));
    assertEquals("no Select In target for plain/src/main/java/com/example/plain/Draft.java\n",
                 run("selectin", dir, "plain/src/main/java/com/example/plain/Draft.java"));
  }
}
