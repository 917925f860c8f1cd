/*
 * Queries the assistant's chat functions, associations and prompt commands against copies of the
 * sample project and compares their text output. Most tests first delete the plain module, and one
 * test keeps it to show that entities are still offered. Lookups by name are exact, and
 * associations stay empty until a data source is assigned.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AssistantJobTest {
  /** The sample without its plain module. */
  private static String project() throws Exception {
    Path dir = TestProjects.copySample();
    try (Stream<Path> walk = Files.walk(dir.resolve("plain"))) {
      // Deletes in reverse path order so that each directory's contents go before the directory
      // itself. File.delete fails on a non-empty directory, and its result is ignored here.
      walk.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
    }
    return dir.toString();
  }

  @Test
  void chatFunctionsFindTablesAndEntitiesByName() throws Exception {
    String dir = project();
    assertEquals("""
      database-table OWNER
        schema: SCHEMA PUBLIC
        name: OWNER
        columns: [Column(name=ID, type=INTEGER), Column(name=NAME, type=CHARACTER VARYING)]
        language: H2
      """, run("chat", dir, "get_db_table_by_name", "OWNER"));
    String owner = run("chat", dir, "get_persistence_entity_by_name", "Owner");
    assertTrue(owner.startsWith("persistence-entity Owner\n  class: com.example.petclinic.Owner\n") &&
               owner.contains("Owner.java\n  idType: Long\n  attributes: [Attr(name=name, type=java.lang.String), "), owner);
    assertTrue(run("chat", dir, "get_persistence_entity_by_name", "PetVisit").contains("idType: java.lang.Long"));
    // Table names match case-sensitively, so owner finds nothing. Entities match by their JPA
    // entity name, so PetVisit answers while the class name Visit does not.
    assertEquals("no answer\n", run("chat", dir, "get_db_table_by_name", "owner"));
    assertEquals("no answer\n", run("chat", dir, "get_persistence_entity_by_name", "Visit"));
  }

  @Test
  void entitiesAreOfferedWhenAnySourceModuleHasJpa() throws Exception {
    String owner = run("chat", TestProjects.copySample().toString(), "get_persistence_entity_by_name", "Owner");
    assertTrue(owner.startsWith("persistence-entity Owner\n"), owner);
  }

  @Test
  void anEntityMapsToItsTableInTheDataSourceOfItsUnit() throws Exception {
    String dir = project();
    assertEquals("", run("chat", dir, "associations", "Entities", "Owner"));
    // Assigning the petclinic-db source makes Owner map to the OWNER table, while Pet still
    // reports no association.
    run("action", dir, "Jpa.AssignDataSources", "petclinic-db");
    assertEquals("MAPS Database OWNER\n", run("chat", dir, "associations", "Entities", "Owner"));
    assertEquals("", run("chat", dir, "associations", "Entities", "Pet"));
  }

  @Test
  void commandsGiveTheirPromptsForTheirItems() throws Exception {
    String dir = project();
    String table = run("action", dir, "Jpa.CreateEntityForTables", "--db", "petclinic-db/OWNER");
    assertTrue(table.contains("message: Generate JPA Entity: Generate a JPA entity class that maps the database table OWNER:") &&
               table.contains("\ndatabase-table OWNER\n"), table);
    // Without a --db item the action is not available.
    assertTrue(run("action", dir, "Jpa.CreateEntityForTables").contains("not available"));
    // The command finds the entity by PetVisit, yet its prompt names the class Visit and states
    // the java.lang.Long key.
    String entity = run("chat", dir, "command", "TableByEntity", "PetVisit");
    assertTrue(entity.startsWith("Generate Database Init Script: Generate an SQL init script that creates the table of the JPA entity Visit " +
                                 "with a column for each of its attributes and a primary key of type java.lang.Long.\npersistence-entity Visit\n") &&
               entity.contains("attributes: [Attr(name=id, type=java.lang.Long), Attr(name=description, type=java.lang.String)]"), entity);
  }
}
