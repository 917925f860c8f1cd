/*
 * Drives the Persistence tool window, its New menu and Select In through the command runner, on
 * copies of the sample project or on projects written from text, and compares the rendered text.
 * Each node line reads: name, the qualified class in parentheses, then the icon in brackets,
 * indented two spaces per level under facet, unit and class. Each test builds its own temp folder,
 * so fixes and new entities made in one never reach another.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistenceViewJobTest {
  /**
   * Path of the unit in the tool window, module name then unit name; the New actions below run on
   * this node.
   */
  private static final String UNIT = "petclinic/petclinic";

  @Test
  void showsFacetUnitObjectsListenersAndAttributes() throws Exception {
    String dir = TestProjects.copySample().toString();
    // The intent runs at the listener's line first, so the tree below shows the postLoad() method
    // it generates under AuditListener.
    run("fix", dir, "src/main/java/com/example/petclinic/AuditListener.java:3", "Generate entity listener methods");

    String tree = run("toolwindow", dir, "Persistence");
    // Only the head of the tree is fixed: the facet root, then persistence.xml before the unit,
    // then the listener as the unit's first child.
    assertTrue(tree.startsWith("""
      JPA
      petclinic [icons/javaee/jpaFacet.svg]
        persistence.xml [FileTypes.Xml]
        petclinic [icons/javaee/persistenceUnit.svg]
          AuditListener (com.example.petclinic.AuditListener) [JavaeeIcons.ENTITY_LISTENER_ICON]
            postLoad() [Nodes.Method]
      """), tree);
    // Owner's attributes are expected with id first, and each icon tells apart id, plain attribute
    // and relationship; Pet must follow Owner directly.
    assertTrue(tree.contains("""
          Owner (com.example.petclinic.Owner) [icons/javaee/persistenceEntity.svg]
            id [icons/javaee/persistenceId.svg]
            age [icons/javaee/persistenceAttribute.svg]
            name [icons/javaee/persistenceAttribute.svg]
            nickname [icons/javaee/persistenceAttribute.svg]
            pets [icons/javaee/persistenceRelationship.svg]
          Pet (com.example.petclinic.Pet) [icons/javaee/persistenceEntity.svg]
      """), tree);
    // The node name is the entity name PetVisit, while the parentheses still give the class
    // com.example.petclinic.Visit.
    assertTrue(tree.contains("    PetVisit (com.example.petclinic.Visit) [icons/javaee/persistenceEntity.svg]\n"), tree);
  }

  @Test
  void newEntityGoesIntoTheSourcesAndTheUnit() throws Exception {
    Path project = TestProjects.copySample();
    Path visit = project.resolve("src/main/java/com/example/petclinic/Visit.java");
    // Deleting Visit.java frees the name, so New/Entity below has a file to create.
    Files.delete(visit);
    String dir = project.toString();
    // The unit's New submenu ends with the three kinds it can create, in this order.
    assertTrue(run("toolwindow", dir, "Persistence", UNIT, "New").endsWith("  Embeddable\n  Entity\n  Mapped Superclass\n"));

    String out = run("toolwindow", dir, "Persistence", UNIT, "New/Entity", "Visit");
    // Creating Visit changes two files, the class and the descriptor, shows the new node and
    // leaves it selected.
    assertTrue(out.contains("changed src/main/java/com/example/petclinic/Visit.java\nchanged src/main/resources/META-INF/persistence.xml\n") &&
               out.contains("    Visit (com.example.petclinic.Visit) [icons/javaee/persistenceEntity.svg]\n") &&
               out.endsWith("selected: petclinic / petclinic / Visit (com.example.petclinic.Visit)\n"), out);
    assertTrue(Files.readString(visit).contains("@Entity\npublic class Visit {"));
    // The new class is registered right after the provider line and before the properties block.
    assertTrue(Files.readString(project.resolve("src/main/resources/META-INF/persistence.xml")).contains("""
          <provider>org.hibernate.jpa.HibernatePersistenceProvider</provider>
          <class>com.example.petclinic.Visit</class>
          <properties>
      """));

    String again = run("toolwindow", dir, "Persistence", UNIT, "New/Entity", "Owner");
    // Asking for an entity that already exists, Owner, must write nothing.
    assertFalse(again.contains("changed"), again);
  }

  @Test
  void selectInIsOfferedForClassesWithAPersistenceRole() throws Exception {
    String dir = TestProjects.copySample().toString();
    // A caret in a class with a persistence role yields the JPA target, and the selection path is
    // module / unit / node.
    assertEquals("select in JPA\nselected: petclinic / petclinic / Owner (com.example.petclinic.Owner)\n",
                 run("selectin", dir, "src/main/java/com/example/petclinic/Owner.java:12"));
    assertEquals("select in JPA\nselected: petclinic / petclinic / AuditListener (com.example.petclinic.AuditListener)\n",
                 run("selectin", dir, "src/main/java/com/example/petclinic/AuditListener.java:3"));
    // Draft in the plain module has no role, so no target is offered.
    assertEquals("no Select In target for plain/src/main/java/com/example/plain/Draft.java\n",
                 run("selectin", dir, "plain/src/main/java/com/example/plain/Draft.java"));
  }

  @Test
  void unitListsItsClassesAndMappingFiles() throws Exception {
    // Entity with a single id field; %s is the class name, so Item, Order and Hidden differ only
    // by name.
    String entity = "package shop;\n@javax.persistence.Entity\npublic class %s {\n  @javax.persistence.Id\n  private Long id;\n}\n";
    // Item is listed in persistence.xml, Order is mapped through orm.xml under package shop, and
    // Hidden is neither, so exclude-unlisted-classes keeps Hidden out of the unit.
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/resources/META-INF/persistence.xml", """
        <persistence><persistence-unit name="shop">
          <class>shop.Item</class>
          <exclude-unlisted-classes/>
        </persistence-unit></persistence>""",
      "src/main/resources/META-INF/orm.xml", "<entity-mappings><package>shop</package><entity class=\"Order\"/></entity-mappings>",
      "src/main/java/shop/Item.java", entity.formatted("Item"),
      "src/main/java/shop/Order.java", entity.formatted("Order"),
      "src/main/java/shop/Hidden.java", entity.formatted("Hidden")).toString();

    String tree = run("toolwindow", dir, "Persistence");
    // orm.xml is expected before the classes under the unit.
    assertTrue(tree.contains("""
        shop [icons/javaee/persistenceUnit.svg]
          orm.xml [FileTypes.Xml]
          Item (shop.Item) [icons/javaee/persistenceEntity.svg]
            id [icons/javaee/persistenceId.svg]
          Order (shop.Order) [icons/javaee/persistenceEntity.svg]
            id [icons/javaee/persistenceId.svg]
      """) && !tree.contains("Hidden"), tree);
    // The module segment is app, the artifactId written by TestProjects.pom; selecting orm.xml
    // itself targets its node under the unit.
    assertEquals("select in JPA\nselected: app / shop / orm.xml\n", run("selectin", dir, "src/main/resources/META-INF/orm.xml"));
    assertEquals("select in JPA\nselected: app / shop / Order (shop.Order)\n", run("selectin", dir, "src/main/java/shop/Order.java:3"));
  }
}
