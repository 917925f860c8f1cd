/*
 * Creates, lists, deletes and connects data store connections through the "datastores" command on
 * bare pom projects, reading back the listing each run prints. Connections stay saved with the
 * project, so later runs see earlier ones.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ConnectionsJobTest {
  @Test
  void theConnectionDialogOfTheDataStoreExtensionSavesConnections() throws Exception {
    String dir = TestProjects.create("pom.xml", TestProjects.pom()).toString();
    assertEquals("created shop\nshop: jdbc:h2:mem:shop (H2, user sa)\n", run("datastores", dir, "create", "shop", "jdbc:h2:mem:shop", "sa"));
    // An empty name is refused, and the list printed afterwards still holds shop from the previous
    // run.
    assertEquals("refused: Connection name must not be empty\nnot created\nshop: jdbc:h2:mem:shop (H2, user sa)\n",
                 run("datastores", dir, "create", ""));
  }

  @Test
  void takenNamesEmptyDatabaseNamesDeletionAndMissingDrivers() throws Exception {
    String dir = TestProjects.create("pom.xml", TestProjects.pom()).toString();
    assertEquals("data store: none\n", run("datastore", dir));
    run("datastores", dir, "create", "shop", "jdbc:h2:mem:shop", "sa");
    // After the refused name come the answers OK to the message and pg as the new name. Its URL
    // and PostgreSQL type appear without being given.
    assertEquals("""
                   refused: A connection named 'shop' already exists
                   created pg
                   shop: jdbc:h2:mem:shop (H2, user sa)
                   pg: jdbc:postgresql:pg (PostgreSQL, user )
                   """, run("datastores", dir, "create", "shop", "OK", "pg"));
    assertEquals("data store: jdbc:h2:mem:shop (user sa, driver org.h2.Driver)\n", run("datastore", dir));
    assertEquals("""
                   notification: INFORMATION com.intellij.jpa.jpb.model.common.notification: : Connection 'shop' was deleted
                   pg: jdbc:postgresql:pg (PostgreSQL, user )
                   """, run("datastores", dir, "delete", "shop", "Yes"));
    // pg cannot connect because no driver files exist for its driver class.
    assertEquals("not connected: No driver files for org.postgresql.Driver\n", run("datastores", dir, "connect", "pg"));
  }
}
