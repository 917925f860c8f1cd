/*
 * Runs the Jpa.GenerateEntityListenerMethods action at a "path:line" location with the chosen
 * callbacks. It checks the written listener and that the listener warning is gone. It also checks
 * that the action is not offered on the entity class Owner.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ListenerMethodsJobTest {
  private static final String GENERATE = "Jpa.GenerateEntityListenerMethods";

  @Test
  void generateAddsTheChosenCallbacksToAListenerOnly() throws Exception {
    Path dir = TestProjects.copySample();
    String listener = "src/main/java/com/example/petclinic/AuditListener.java";
    // The last argument lists the callbacks. Each callback becomes a public method taking Object,
    // with its annotation and import, in the order given.
    run("action", dir.toString(), GENERATE, listener + ":3", "prePersist, postLoad");
    assertEquals("""
      package com.example.petclinic;

      import javax.persistence.PrePersist;
      import javax.persistence.PostLoad;

      public class AuditListener {
          @PrePersist
          public void prePersist(Object entity) {
          }

          @PostLoad
          public void postLoad(Object entity) {
          }
      }
      """, Files.readString(dir.resolve(listener)));
    assertEquals("0 problem(s)\n", run("inspect", dir.toString(), "JpaEntityListenerWarningsInspection"));
    assertTrue(run("action", dir.toString(), GENERATE, "src/main/java/com/example/petclinic/Owner.java:13").contains("not available"));
  }
}
