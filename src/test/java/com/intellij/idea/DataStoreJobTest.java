package com.intellij.idea;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.ide.passwordSafe.PasswordSafe;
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
          {"id": "shop-h2", "name": "shop", "url": "jdbc:h2:mem:shop", "driver": "org.h2.Driver"},
          {"id": "shop-pg", "name": "pg", "url": "jdbc:postgresql://localhost/shop", "driver": "org.postgresql.Driver"}]}
        """).toString();
    PasswordSafe.getInstance().set(new CredentialAttributes("JPA data source shop-h2"), new Credentials("sa", ""));
    assertEquals("data store: jdbc:h2:mem:shop (user sa, driver org.h2.Driver)\n", run("datastore", dir));
    assertEquals("data store: none\n", run("datastore", TestProjects.create("pom.xml", TestProjects.pom()).toString()));
  }
}
