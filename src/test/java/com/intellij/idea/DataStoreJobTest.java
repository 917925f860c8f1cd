package com.intellij.idea;

import org.junit.jupiter.api.Test;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class DataStoreJobTest {
  @Test
  void actionsTakeTheFirstCustomConnectionOfTheProject() throws Exception {
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom(),
      ".idea/JpbDataSourceConfig.json", """
        {"customDataSources": [
          {"url": "jdbc:h2:mem:shop", "user": "sa", "password": "", "driver": "org.h2.Driver"},
          {"url": "jdbc:postgresql://localhost/shop", "user": "shop", "password": "secret", "driver": "org.postgresql.Driver"}]}
        """).toString();
    assertEquals("data store: jdbc:h2:mem:shop (user sa, driver org.h2.Driver)\n", run("datastore", dir));
    assertEquals("data store: none\n", run("datastore", TestProjects.create("pom.xml", TestProjects.pom()).toString()));
  }
}
