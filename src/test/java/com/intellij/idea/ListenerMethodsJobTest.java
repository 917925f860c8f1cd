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
    run("action", dir.toString(), GENERATE, listener + ":3", "prePersist, postLoad");
    String text = Files.readString(dir.resolve(listener));
    assertTrue(text.contains("@PrePersist\npublic void prePersist(Object entity) {\n}") &&
               text.contains("@PostLoad\npublic void postLoad(Object entity) {\n}") && !text.contains("preRemove"), text);
    assertEquals("0 problem(s)\n", run("inspect", dir.toString(), "JpaEntityListenerWarningsInspection"));
    assertTrue(run("action", dir.toString(), GENERATE, "src/main/java/com/example/petclinic/Owner.java:13").contains("not available"));
  }
}
