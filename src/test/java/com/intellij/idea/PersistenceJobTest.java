/*
 * Runs one end-to-end pass over the sample project. It lists the persistence units, then runs two
 * inspections whose report lines carry a "path:line" location and the quick-fix name. It applies
 * each fix by that location and name, re-inspects to get zero problems, and runs a JPQL query
 * through "ql" that resolves the type of its select item.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistenceJobTest {
  @Test
  void inspectsAndFixesTheSample() throws Exception {
    Path project = TestProjects.copySample();
    String dir = project.toString();

    // The units report covers modules without a JPA facet, each unit with its provider, entities
    // by entity name and class, and attributes with their type and [Id] marker.
    String units = run("units", dir);
    assertTrue(units.contains("Module plain: no JPA facet"), units);
    assertTrue(units.contains("Unit petclinic, provider org.hibernate.jpa.HibernatePersistenceProvider"), units);
    assertTrue(units.contains("Entity PetVisit (com.example.petclinic.Visit)"), units);
    assertTrue(units.contains("    id: java.lang.Integer [Id]"), units);

    // Report lines are "path:line: SEVERITY Inspection: message [fix: "name"]", followed by a
    // problem count.
    assertEquals("src/main/java/com/example/petclinic/Pet.java:8: ERROR JpaMissingIdInspection: " +
                 "Persistent entity 'Pet' should have primary key [fix: \"Add Id attribute\"]\n1 problem(s)\n",
                 run("inspect", dir, "JpaMissingIdInspection"));
    assertEquals("src/main/java/com/example/petclinic/AuditListener.java:3: WARNING JpaEntityListenerWarningsInspection: " +
                 "Entity listener class 'AuditListener' has no annotated methods [fix: \"Generate entity listener methods\"]\n1 problem(s)\n",
                 run("inspect", dir, "JpaEntityListenerWarningsInspection"));

    // fix takes the same location and the quick-fix name from the report.
    run("fix", dir, "src/main/java/com/example/petclinic/Pet.java:8", "Add Id attribute");
    String pet = Files.readString(project.resolve("src/main/java/com/example/petclinic/Pet.java"));
    // The fix adds an @Id @GeneratedValue Long id field and imports Id.
    assertTrue(pet.contains("import javax.persistence.Id;") && pet.contains("@Id @GeneratedValue\n    private Long id;"), pet);

    run("fix", dir, "src/main/java/com/example/petclinic/AuditListener.java:3", "Generate entity listener methods");
    String listener = Files.readString(project.resolve("src/main/java/com/example/petclinic/AuditListener.java"));
    assertTrue(listener.contains("    @PrePersist\n    public void prePersist(Object o)") && listener.contains("@PostLoad"), listener);

    // Both inspections are re-run after the fixes and report zero problems.
    assertEquals("0 problem(s)\n", run("inspect", dir, "JpaMissingIdInspection"));
    assertEquals("0 problem(s)\n", run("inspect", dir, "JpaEntityListenerWarningsInspection"));
    assertTrue(run("ql", "--project", dir, "SELECT o.name FROM Owner o").contains("o.name: java.lang.String (string)"));
  }
}
