package com.intellij.idea;

import org.junit.jupiter.api.Test;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class DataStoreJobTest {
  @Test
  void actionsTakeTheFirstCustomConnectionOfTheProject() throws Exception {
    String dir = TestProjects.create("pom.xml", TestProjects.pom()).toString();
    assertEquals("data store: none\n", run("datastore", dir));
    run("datastores", dir, "create", "shop", "jdbc:h2:mem:shop", "sa");
    run("datastores", dir, "create", "pg", "jdbc:postgresql://localhost/shop", "shop", "secret");
    assertEquals("data store: jdbc:h2:mem:shop (user sa, driver org.h2.Driver)\n", run("datastore", dir));
  }
}
