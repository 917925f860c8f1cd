/*
 * Drives the "Add entity listener" intention through the test runner on sample projects and checks
 * the files it writes. Each run names the intention, the file and line of the caret, and then its
 * dialog answers in order. The tests check where @EntityListeners lands, which callback methods
 * the new listener class gets, which persistence namespace its imports use, and on which classes
 * the intention is offered.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AddEntityListenerJobTest {
  private static final String ADD = "Add entity listener";
  private static final String PACKAGE = "src/main/java/com/example/petclinic/";

  @Test
  void createsTheListenerWithItsMethodsAndAppendsToAnExistingList() throws Exception {
    Path dir = TestProjects.copySample();
    // The dialog answers after the intention name are the listener class name, OK, and the
    // callbacks to generate. Only the chosen callbacks appear, so the listener has @PostLoad but
    // no @PreRemove.
    run("intention", dir.toString(), PACKAGE + "Visit.java:8", ADD, "VisitListener", "OK", "prePersist, postLoad");
    assertTrue(Files.readString(dir.resolve(PACKAGE + "Visit.java")).contains("@EntityListeners({VisitListener.class})\n@Entity(name = \"PetVisit\")"));
    String listener = Files.readString(dir.resolve(PACKAGE + "VisitListener.java"));
    assertTrue(listener.contains("public class VisitListener {") && listener.contains("@PrePersist\n    public void prePersist(Object entity)") &&
               listener.contains("@PostLoad") && !listener.contains("@PreRemove"), listener);

    // A second listener on the same entity goes into the existing braces after the first one
    // rather than adding another annotation.
    run("intention", dir.toString(), PACKAGE + "Visit.java:9", ADD, "AuditListener");
    assertTrue(Files.readString(dir.resolve(PACKAGE + "Visit.java")).contains("@EntityListeners({VisitListener.class, AuditListener.class})"));
    // On Owner the expected list holds AuditListener twice, and the annotation sits directly above
    // @Entity.
    run("intention", dir.toString(), PACKAGE + "Owner.java:13", ADD, "AuditListener");
    assertTrue(Files.readString(dir.resolve(PACKAGE + "Owner.java")).contains("@EntityListeners({AuditListener.class, AuditListener.class})\n@Entity"));
  }

  @Test
  void aJakartaProjectGetsJakartaAnnotationsAndAClassRenamedInTheDialogIsNamedWithItsCallbacks() throws Exception {
    Path dir = TestProjects.create("pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"),
                                   "src/main/java/a/Pen.java", "package a;\n@jakarta.persistence.Entity\npublic class Pen { @jakarta.persistence.Id Long id; }\n");
    // The first answer, WriterHook, is replaced by PenAudit in the dialog, so only PenAudit.java
    // is written. Its callback imports use jakarta because the pom depends only on the jakarta
    // API.
    run("intention", dir.toString(), "src/main/java/a/Pen.java:3", ADD, "WriterHook", "PenAudit", "preUpdate");
    String pen = Files.readString(dir.resolve("src/main/java/a/Pen.java"));
    assertTrue(pen.contains("import jakarta.persistence.EntityListeners;") && pen.contains("@EntityListeners({PenAudit.class})"), pen);
    String listener = Files.readString(dir.resolve("src/main/java/a/PenAudit.java"));
    assertTrue(listener.contains("import jakarta.persistence.PreUpdate;") && listener.contains("@PreUpdate\n    public void preUpdate(Object entity)"), listener);
    assertTrue(Files.notExists(dir.resolve("src/main/java/a/WriterHook.java")));
  }

  @Test
  void isOfferedOnEntitiesAndMappedSuperclassesOnly() throws Exception {
    String dir = TestProjects.copySample().toString();
    // A class that is not an entity gets "no intention". BaseEntity is offered the intention, and
    // the run counts as performed even though its dialog is cancelled.
    assertTrue(run("intention", dir, PACKAGE + "AuditListener.java:3", ADD).startsWith("no intention"));
    assertTrue(run("intention", dir, PACKAGE + "BaseEntity.java:8", ADD, "BaseListener", "Cancel").startsWith("performed"));
  }
}
