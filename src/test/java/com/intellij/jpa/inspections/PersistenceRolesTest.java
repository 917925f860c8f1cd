/*
 * Checks how persistence roles and the models behind them are found. It covers attributes read
 * through getters when the id sits on one, classes a unit leaves out, problems counted once for
 * classes with several roles, and callbacks and ids inherited through superclasses. Classes are
 * looked up by qualified name over the whole project scope; inspections run through the command
 * runner and are judged by their printed output.
 */
package com.intellij.jpa.inspections;

import com.intellij.idea.TestProjects;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectLoader;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistenceRolesTest {
  private static final String POM = TestProjects.pom("javax.persistence:javax.persistence-api");

  private static PsiClass find(Project project, String name) {
    // allScope also covers library classes, and findClass returns null when nothing matches.
    return JavaPsiFacade.getInstance(project).findClass(name, GlobalSearchScope.allScope(project));
  }

  @Test
  void propertyAccessReadsGettersAndSkipsTransientState() throws Exception {
    // @Id on getKey selects property access, so the getters, not the fields, define the
    // attributes.
    Project project = ProjectLoader.open(TestProjects.create("pom.xml", POM, "src/main/java/a/Item.java", """
      package a;
      import javax.persistence.*;
      @Entity
      public class Item {
        private static int counter;
        private transient String cache;
        private Long key;
        @Id public Long getKey() { return key; }
        public String getTitle() { return null; }
        public boolean isSold() { return false; }
        public void touch() { }
      }
      """));
    // The class's first role carries its persistent object.
    PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(find(project, "a.Item"));
    PersistentObject item = roles[0].getPersistentObject();
    // The expected attributes are key from getKey as Id, and title from getTitle and sold from the
    // boolean isSold as Basic. The static and transient fields and the void touch() give none, and
    // the field key adds no second entry.
    assertEquals("[key: Id, title: Basic, sold: Basic]", item.getObjectModelHelper().getAttributes().stream()
      .map(PersistentAttribute::toString).toList().toString());
  }

  @Test
  void unitListingItsClassesLeavesOthersOut() throws Exception {
    // The unit lists only a.Listed and excludes every other class, so Unlisted has no role in any
    // unit.
    Path dir = TestProjects.create("pom.xml", POM,
      "src/main/resources/META-INF/persistence.xml", """
        <persistence><persistence-unit name="u"><class>a.Listed</class>
        <exclude-unlisted-classes>true</exclude-unlisted-classes></persistence-unit></persistence>""",
      "src/main/java/a/Listed.java", "package a; import javax.persistence.*; @Entity public class Listed { }",
      "src/main/java/a/Unlisted.java", "package a; import javax.persistence.*; @Entity public class Unlisted { }");
    String problems = run("inspect", dir.toString(), "JpaMissingIdInspection");
    // Neither entity has an id, yet only Listed is reported.
    assertTrue(problems.contains("'Listed' should have primary key") && !problems.contains("Unlisted"), problems);
  }

  @Test
  void aProblemIsReportedOnceWhateverTheRoles() throws Exception {
    // Two units, plus one listener shared by a mapped superclass and its entity subclass, give
    // these classes several roles each.
    Path dir = TestProjects.create("pom.xml", POM,
      "src/main/resources/META-INF/persistence.xml", "<persistence><persistence-unit name=\"a\"/><persistence-unit name=\"b\"/></persistence>",
      "src/main/java/a/Audit.java", "package a; public class Audit { }",
      "src/main/java/a/Base.java", "package a; import javax.persistence.*; @MappedSuperclass @EntityListeners(Audit.class) public class Base { }",
      "src/main/java/a/Item.java", "package a; import javax.persistence.*; @Entity @EntityListeners(Audit.class) public class Item extends Base { }");
    String problems = run("inspect", dir.toString());
    // Only the total is fixed: two problems across the project despite the repeated roles.
    assertTrue(problems.endsWith("\n2 problem(s)\n"), problems);
    // An unknown inspection name gets its own message and no count.
    assertEquals("no inspection NoSuch\n", run("inspect", dir.toString(), "NoSuch"));
  }

  @Test
  void inheritedCallbacksAndIdsCount() throws Exception {
    // Audit inherits its @PrePersist callback from Base, Order inherits its id from Keyed, and
    // Item reaches Keyed through Plain, which has no annotation.
    Path dir = TestProjects.create("pom.xml", POM,
      "src/main/java/a/Base.java", "package a; import javax.persistence.*; public class Base { @PrePersist public void audit(Object o) { } }",
      "src/main/java/a/Audit.java", "package a; public class Audit extends Base { }",
      "src/main/java/a/Keyed.java", "package a; import javax.persistence.*; @MappedSuperclass public class Keyed { @EmbeddedId Key key; }",
      "src/main/java/a/Order.java", "package a; import javax.persistence.*; @Entity @EntityListeners(Audit.class) public class Order extends Keyed { }",
      "src/main/java/a/Plain.java", "package a; public class Plain extends Keyed { }",
      "src/main/java/a/Item.java", "package a; import javax.persistence.*; @Entity public class Item extends Plain { }");
    // Every inherited callback and id counts, so none of these classes is reported.
    assertEquals("0 problem(s)\n", run("inspect", dir.toString()));
  }

}
