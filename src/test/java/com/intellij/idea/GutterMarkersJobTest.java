/*
 * Checks the gutter icons on the sample's entity sources and persistence.xml. The "markers"
 * command lists each line's icon, tooltip and popup actions. Given a line and an action name, it
 * performs the action and prints what was opened or selected. A registry key switches the config
 * file icon from the ORM tool window to the older Persistence one.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GutterMarkersJobTest {
  private static final String OWNER = "src/main/java/com/example/petclinic/Owner.java";
  private static final String XML = "src/main/resources/META-INF/persistence.xml";

  @Test
  void entityAndAttributeIconsListTheirPopupActions() throws Exception {
    String dir = TestProjects.copySample().toString();
    String markers = run("markers", dir, OWNER);
    assertTrue(markers.startsWith("""
      13: icons/javaee/gutter/persistenceEntity.svg Persistent entity
          Show in Persistence View
          Run Query in JPA Console
          Show Persistence Diagram
          ---
          Assign Data Sources...
          Assign Naming Strategy...
      15: icons/javaee/gutter/persistenceAttribute.svg Persistent attribute
          Show in Persistence View
          Find Usages
      """) && markers.endsWith("""
      23: icons/javaee/gutter/persistenceRelationship.svg Persistent attribute
          Navigate to Pet
          ---
          Show in Persistence View
          Find Usages
      """), markers);
    // BaseEntity, which holds the id, carries the id icon.
    assertTrue(run("markers", dir, "src/main/java/com/example/petclinic/BaseEntity.java").contains("icons/javaee/gutter/persistenceId.svg"));
  }

  @Test
  void popupActionsNavigateSelectAndOpen() throws Exception {
    String dir = TestProjects.copySample().toString();
    assertEquals("performed Navigate to Pet\neditor: src/main/java/com/example/petclinic/Pet.java:8\n", run("markers", dir, OWNER, "23", "Navigate to Pet"));
    // The attribute's node is selected through the path of module, unit, entity and attribute.
    assertEquals("performed Show in Persistence View\ntool window Persistence shown\n" +
                 "Persistence selected: petclinic / petclinic / Owner (com.example.petclinic.Owner) / name\n",
                 run("markers", dir, OWNER, "15", "Show in Persistence View"));
    // The data source name and the OK button answer the dialog, and the assignment is stored in
    // the module file petclinic.iml.
    run("markers", dir, OWNER, "13", "Assign Data Sources...", "petclinic-db", "OK");
    assertTrue(Files.readString(Path.of(dir, "petclinic.iml")).contains("petclinic-db"));
  }

  @Test
  void configFileIconOpensTheOrmOrTheOldPersistenceWindow() throws Exception {
    String dir = TestProjects.copySample().toString();
    assertEquals("2: icons/javaee/gutter/jpaFacet.svg Open in the persistence tool window\n", run("markers", dir, XML));
    // By default a click opens the ORM tool window and selects the petclinic:petclinic node.
    assertEquals("clicked\ntool window ORM shown\nORM selected: petclinic:petclinic\n", run("markers", dir, XML, "2"));
    // With the old-window key on, the Persistence window opens and nothing is selected.
    assertEquals("clicked\ntool window Persistence shown\n", run("--registry", "jpa.old.persistence.toolwindow=true", "markers", dir, XML, "2"));
  }
}
