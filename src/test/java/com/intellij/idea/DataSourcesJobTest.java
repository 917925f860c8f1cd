/*
 * Checks the data source inspection and the open-in-database-view action before and after the
 * sample's persistence unit is assigned the petclinic-db data source.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSourcesJobTest {
  private static final String OPEN = "com.intellij.jpa.highlighting.OpenInDatabaseViewAction";

  @Test
  void assignsADataSourceAndChecksNamesAgainstIt() throws Exception {
    String dir = TestProjects.copySample().toString();

    String before = run("inspect", dir, "JpaDataSourceORMInspection");
    // While unassigned, unresolved names are warnings, 4 in all, and the view action is not
    // available.
    assertTrue(before.contains("Owner.java:11: WARNING JpaDataSourceORMInspection: Cannot resolve table 'OWNER'") &&
               before.endsWith("4 problem(s)\n"), before);
    assertTrue(run("action", dir, OPEN, "src/main/java/com/example/petclinic/Owner.java:13").contains("not available"));

    assertTrue(run("action", dir, "Jpa.AssignDataSources", "petclinic-db").contains("performed Jpa.AssignDataSources"));

    // After assignment only the names missing from the database remain, now as errors offering
    // reassign and refresh fixes. OWNER and PET resolve and open in the database view.
    assertEquals("""
      src/main/java/com/example/petclinic/Owner.java:17: ERROR JpaDataSourceORMInspection: Cannot resolve column 'NAMEX' [fix: "Assign data sources", "Refresh data source 'petclinic-db'"]
      src/main/java/com/example/petclinic/Specialty.java:8: ERROR JpaDataSourceORMInspection: Cannot resolve table 'OWNR' [fix: "Assign data sources", "Refresh data source 'petclinic-db'"]
      2 problem(s)
      """, run("inspect", dir, "JpaDataSourceORMInspection"));

    assertTrue(run("action", dir, OPEN, "src/main/java/com/example/petclinic/Owner.java:13").contains("database view: table OWNER of petclinic-db"));
    assertEquals("performed " + OPEN + "\ndatabase view: table PET of petclinic-db\n", run("action", dir, OPEN, "src/main/java/com/example/petclinic/Pet.java:8"));
  }
}
