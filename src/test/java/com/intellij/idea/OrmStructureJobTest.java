/*
 * Tests the "structure" command, which prints the ORM tree. The tree lists each unit, its
 * entities, mapped superclasses and embeddables, and their attributes, with an icon key in
 * brackets. "maps TABLE" or "maps COLUMN TYPE" appears when a data source is assigned, and "|
 * Class" marks an inherited attribute. A node path followed by "2" reports what database view
 * opens for that node. The last test registers an entity class in the first JPA unit and checks
 * persistence.xml.
 */
package com.intellij.idea;

import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider;
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework;
import com.intellij.jpa.jpb.model.orm.model.OrmModifiableUnit;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectLoader;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OrmStructureJobTest {
  @Test
  void showsUnitsEntitiesAttributesAndTheirTableAndColumnLinks() throws Exception {
    String dir = TestProjects.copySample().toString();
    // Assigning the petclinic-db data source is what adds the "maps" table and column information.
    run("action", dir, "Jpa.AssignDataSources", "petclinic-db");
    String structure = run("structure", dir);
    // Only the start of the tree is checked. nickname, age and pets have no "maps" part, and the
    // inherited id of Owner shows its column and "| BaseEntity".
    assertTrue(structure.startsWith("""
      ORM
      petclinic:petclinic
        BaseEntity @MappedSuperclass [icons/mappedSuperclass.svg]
          id [icons/javaee/persistenceId.svg]
        Owner maps OWNER [Javaee.PersistenceEntity]
          name maps NAME CHARACTER VARYING [icons/javaee/persistenceAttribute.svg]
          nickname [icons/javaee/persistenceAttribute.svg]
          age [icons/javaee/persistenceAttribute.svg]
          pets Pet [icons/javaee/persistenceRelationship.svg]
          id maps ID INTEGER | BaseEntity [icons/javaee/persistenceId.svg]
        Pet maps PET [Javaee.PersistenceEntity]
      """), structure);
    // Node paths are unit/entity/attribute. An entity opens its table and a mapped attribute opens
    // its column.
    assertEquals("database view: table OWNER of petclinic-db\n", run("structure", dir, "petclinic:petclinic/Owner", "2"));
    assertEquals("database view: column NAME of petclinic-db\n", run("structure", dir, "petclinic:petclinic/Owner/name", "2"));
    // nickname has no mapped column in the tree, so there is nothing to open.
    assertTrue(run("structure", dir, "petclinic:petclinic/Owner/nickname", "2").startsWith("nothing to open"));
  }

  @Test
  void anEntityTakesTheAttributesOfAMappedClassAboveAnUnmappedOne() throws Exception {
    // The unmapped class Plain sits between the entity Order and the mapped superclass Keyed.
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/shop/Keyed.java", "package shop;\n@javax.persistence.MappedSuperclass\npublic class Keyed { @javax.persistence.Id Long id; }\n",
      "src/main/java/shop/Plain.java", "package shop;\npublic class Plain extends Keyed { }\n",
      "src/main/java/shop/Order.java", "package shop;\n@javax.persistence.Entity\npublic class Order extends Plain { }\n").toString();
    String structure = run("structure", dir);
    // Order still lists Keyed's id, marked "| Keyed". No data source is assigned, so there is no
    // "maps" part.
    assertTrue(structure.contains("  Order [Javaee.PersistenceEntity]\n    id | Keyed [icons/javaee/persistenceId.svg]\n"), structure);
  }

  @Test
  void embeddableListsTheEntitiesThatEmbedIt() throws Exception {
    // Address is embedded by Customer only; Order has no embedded field.
    String dir = TestProjects.create(
      "pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/shop/Address.java", "package shop;\n@javax.persistence.Embeddable\npublic class Address { String city; }\n",
      "src/main/java/shop/Customer.java",
      "package shop;\n@javax.persistence.Entity\npublic class Customer { @javax.persistence.Id Long id; @javax.persistence.Embedded Address address; }\n",
      "src/main/java/shop/Order.java", "package shop;\n@javax.persistence.Entity\npublic class Order { @javax.persistence.Id Long id; }\n").toString();
    // The embedded attribute expands to a child prefixed with its name, address.city. Address
    // appears after the entities with a Usages node that lists Customer and not Order.
    assertEquals("""
      ORM
      app:app
        Customer [Javaee.PersistenceEntity]
          id [icons/javaee/persistenceId.svg]
          address [icons/javaee/persistenceAttribute.svg]
            address.city [icons/javaee/persistenceAttribute.svg]
        Order [Javaee.PersistenceEntity]
          id [icons/javaee/persistenceId.svg]
        Address @Embeddable [Javaee.PersistenceEntity]
          city [icons/javaee/persistenceAttribute.svg]
          Usages [Javaee.PersistenceEntity]
            Customer [Javaee.PersistenceEntity]
      """, run("structure", dir));
  }

  @Test
  void registeringAnEntityClassListsItInTheUnit() throws Exception {
    Path dir = TestProjects.copySample();
    Project project = ProjectLoader.open(dir);
    // Takes the first unit of the JPA framework; registration needs the modifiable form.
    OrmModifiableUnit unit = (OrmModifiableUnit)OrmUnitsProvider.getForFramework(JpaOrmFramework.INSTANCE).getUnits(project).get(0);
    unit.registerEntityClass(JavaPsiFacade.getInstance(project).findClass("com.example.petclinic.Owner", GlobalSearchScope.allScope(project)));
    // Writes the in-memory XML change to disk, so reading persistence.xml afterwards sees it.
    XmlFileImpl.saveAll(project);
    // The new class element follows the provider element.
    assertTrue(Files.readString(dir.resolve("src/main/resources/META-INF/persistence.xml"))
                 .contains("<provider>org.hibernate.jpa.HibernatePersistenceProvider</provider>\n    <class>com.example.petclinic.Owner</class>\n"));
  }
}
