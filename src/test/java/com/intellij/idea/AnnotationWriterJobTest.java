/*
 * Exercises the JPA model's annotation writers, both end to end through the "annotate" command and
 * directly against the PSI of a generated shop project. The command test chains edits on one
 * copied project, so each assertion sees the file left by the previous run. The direct tests
 * render what an annotation model would insert or remove for an attribute, check how class
 * literals grow into and shrink out of an array, and check that a shared constants class receives
 * each constant once.
 */
package com.intellij.idea;

import com.intellij.jpa.jpb.model.backend.ed.SpecifiedClassAttributeAppender;
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationAppender;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaColumnAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaJoinColumnAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaJoinTableAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.MapsIdAnnotation;
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationRenderer;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectLoader;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnnotationWriterJobTest {
  private static final String OWNER = "src/main/java/com/example/model/Owner.java";

  @Test
  void annotateAddsAnAnnotationOnceAndSetsAndRemovesItsParameters() throws Exception {
    // Copies the fixture into a fresh temp directory, so the edits below never touch the
    // checked-in sources.
    Path dir = TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot"));
    // The command prints the annotation it wrote, then a "changed" line naming the edited file.
    assertEquals("@Column(name = \"OWNER_NAME\", length = 100)\nchanged " + OWNER + "\n",
                 run("annotate", dir.toString(), "com.example.model.Owner.id", "Column", "name=\"OWNER_NAME\"", "length=100"));
    String owner = Files.readString(dir.resolve(OWNER));
    // The new annotation joins the field's existing @GeneratedValue on the same line, and the
    // setter below stays as it was.
    assertTrue(owner.contains("@GeneratedValue @Column(name = \"OWNER_NAME\", length = 100)\n    private Long id;"), owner);
    assertTrue(owner.contains("public void setId(Long id) {\n        this.id = id;\n    }"), owner);
    // Naming an annotation the field already has, here by its full name, writes nothing and prints
    // the existing annotation after the notice.
    assertTrue(run("annotate", dir.toString(), "com.example.model.Owner.name", "jakarta.persistence.Column").startsWith(
      "name has @jakarta.persistence.Column already\n@Column(name = \"FULL_NAME\", nullable = false, length = 80)\n"));
    // --set replaces one parameter in place, 80 becoming 120, and keeps the others in their order.
    // --remove then drops name alone.
    assertEquals("@Column(name = \"FULL_NAME\", nullable = false, length = 120)\nchanged " + OWNER + "\n",
                 run("annotate", dir.toString(), "com.example.model.Owner.name", "--set", "Column", "length", "120"));
    assertEquals("@Column(nullable = false, length = 120)\nchanged " + OWNER + "\n",
                 run("annotate", dir.toString(), "com.example.model.Owner.name", "--remove", "Column", "name"));
    // Removing the only parameter leaves a bare @JoinColumn instead of deleting the annotation.
    run("annotate", dir.toString(), "com.example.model.Pet.owner", "--remove", "JoinColumn", "name");
    assertTrue(Files.readString(dir.resolve("src/main/java/com/example/model/Pet.java")).contains("@JoinColumn\n    private Owner owner;"));
    // Here kt comes before the project directory. The expected text places the new @Column ahead
    // of @ManyToOne, whereas the Java run above appended it after @GeneratedValue.
    run("kt", dir.toString(), "annotate", "com.example.model.Pet.owner", "Column", "name=\"X\"");
    String pet = Files.readString(dir.resolve("src/main/java/com/example/model/Pet.java"));
    assertTrue(pet.contains("@Column(name = \"X\") @ManyToOne\n    @JoinColumn\n    private Owner owner;"), pet);
  }

  private static Project shop() throws Exception {
    return ProjectLoader.open(TestProjects.create(
      "pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/shop/Item.java", """
        package shop;
        import javax.persistence.*;
        import java.math.BigDecimal;
        import java.util.Set;
        @Entity @EntityListeners(Audit.class)
        public class Item {
          @Id long id;
          @Column(name = "TITLE", length = 255, unique = true) String title;
          @Column(precision = 10, scale = 2, columnDefinition = "decimal(10,2)") BigDecimal price;
          @Column(length = 40, insertable = false) String code;
          @ManyToMany @JoinTable(name = "item_tags", inverseJoinColumns = @JoinColumn(name = "TAG_ID")) Set<Item> tags;
          @ManyToMany @JoinTable(name = "Item_labels", joinColumns = @JoinColumn(name = "Item_id")) Set<Item> labels;
          @ManyToOne @JoinColumn(name = "PARENT", referencedColumnName = "CODE", nullable = false) Item parent;
          @OneToOne @MapsId("id") Item detail;
        }
        """,
      "src/main/java/shop/Audit.java", "package shop; public class Audit { }",
      "src/main/java/shop/Check.java", "package shop; public class Check { }"));
  }

  private static PsiClass item(Project project) {
    return JavaPsiFacade.getInstance(project).findClass("shop.Item", GlobalSearchScope.allScope(project));
  }

  /**
   * Prefixes "+ " when the annotation reports it would be inserted for the attribute and "- "
   * otherwise, then renders the generated model as source text.
   */
  private static String render(Annotation annotation, EntityPsi entity, String attribute, Project project) {
    EntityAttribute attr = entity.getAttribute(attribute);
    return (annotation.isInsert(attr, entity) ? "+ " : "- ") + new AnnotationRenderer().render(annotation.generateModel(attr, entity, project));
  }

  @Test
  void columnParametersLeaveOutDefaultsAndFollowTheModulesNamespace() throws Exception {
    Project project = shop();
    EntityPsi item = EntityPsi.getInstance(item(project));
    JpaColumnAnnotation column = new JpaColumnAnnotation(project);
    // Parameters come out alphabetically whatever their source order, so price's precision, scale,
    // columnDefinition becomes columnDefinition, precision, scale. Title's length 255, the JPA
    // default, is dropped while name and unique stay. The id field gets nullable = false although
    // its source has no @Column.
    assertEquals(List.of("+ @javax.persistence.Column(nullable = false)", "+ @javax.persistence.Column(name = \"TITLE\", unique = true)",
                         "+ @javax.persistence.Column(columnDefinition = \"decimal(10,2)\", precision = 10, scale = 2)",
                         "+ @javax.persistence.Column(insertable = false, length = 40)", "- @javax.persistence.Column"),
                 List.of("id", "title", "price", "code", "tags").stream().map(a -> render(column, item, a, project)).toList());
    assertEquals("+ @javax.persistence.JoinColumn(name = \"PARENT\", nullable = false, referencedColumnName = \"CODE\")",
                 render(new JpaJoinColumnAnnotation(project), item, "parent", project));
    assertEquals("+ @javax.persistence.MapsId(\"id\")", render(new MapsIdAnnotation(), item, "detail", project));

    // Even with the constants option on, the first parameter to create for title still carries the
    // value TITLE.
    JpaPluginProjectConfig.getState(project).useConstantsForEntities = true;
    assertEquals("TITLE", column.generateModel(item.getAttribute("title"), item, project).getToCreate().get(0).getValue());
  }

  @Test
  void joinTableLeavesOutImplicitNamesAndPutsLaterParametersOnNewLines() throws Exception {
    Project project = shop();
    EntityPsi item = EntityPsi.getInstance(item(project));
    JpaJoinTableAnnotation joinTable = new JpaJoinTableAnnotation(project);
    assertEquals("- @javax.persistence.JoinTable(name = \"item_tags\",\ninverseJoinColumns = @javax.persistence.JoinColumn(name = \"TAG_ID\"))",
                 render(joinTable, item, "tags", project));
    // For labels, the table Item_labels and the join column Item_id both consist of the entity
    // name, an underscore and an attribute name, and both are left out. In the case above,
    // item_tags differs in case from that form and is kept.
    assertEquals("- @javax.persistence.JoinTable", render(joinTable, item, "labels", project));
  }

  @Test
  void classValuesBecomeAnArrayAndTheAnnotationGoesWithTheLastOne() throws Exception {
    Project project = shop();
    PsiClass item = item(project);
    AnnotationAppender appender = AnnotationAppender.Companion.getInstance(item);
    PsiAnnotation listeners = item.getAnnotation("javax.persistence.EntityListeners");
    // The single Audit.class value becomes the braced array { Audit.class, Check.class }.
    appender.addClassExpressionAnnotationParameter(listeners, "value", "shop.Check");
    assertEquals("@EntityListeners({ Audit.class, Check.class })", listeners.getText());
    PsiClass audit = JavaPsiFacade.getInstance(project).findClass("shop.Audit", GlobalSearchScope.allScope(project));
    // Removing one value keeps the braces even when one element is left. Removing the last value
    // deletes the whole annotation from Item.
    appender.removeAnnotationParameterValue(listeners, audit);
    assertEquals("@EntityListeners({ Check.class })", listeners.getText());
    appender.removeAnnotationParameterValue(listeners, JavaPsiFacade.getInstance(project).findClass("shop.Check", GlobalSearchScope.allScope(project)));
    assertNull(item.getAnnotation("javax.persistence.EntityListeners"));
  }

  @Test
  void constantsGoIntoTheClassTheSettingsNameCreatedOnce() throws Exception {
    Path dir = TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot"));
    Project project = ProjectLoader.open(dir);
    // Names the class that appendAttribute writes its constants into.
    JpaPluginProjectConfig.getState(project).singlePerProjectClass = "com.example.Names";
    EntityPsi owner = EntityPsi.getInstance(JavaPsiFacade.getInstance(project).findClass("com.example.model.Owner", GlobalSearchScope.allScope(project)));
    SpecifiedClassAttributeAppender appender = new SpecifiedClassAttributeAppender(project, false);
    // The constant name joins Owner, Column and the two name parts in upper case with underscores.
    assertEquals("OWNER_COLUMN_NAME_NAME", appender.appendAttribute("Column", "name", owner.getAttribute("name"), "FULL_NAME", owner).getName());
    // A second identical call must reuse the constant. The count below checks this in Names.java
    // as read from disk after saveAll.
    appender.appendAttribute("Column", "name", owner.getAttribute("name"), "FULL_NAME", owner);
    JavaFileManager.getInstance(project).saveAll();
    String names = Files.readString(dir.resolve("src/main/java/com/example/Names.java"));
    // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
    // counts the declarations. One occurrence gives two pieces, hence 1.
    assertEquals(1, names.split("public static final String OWNER_COLUMN_NAME_NAME = \"FULL_NAME\";", -1).length - 1, names);
  }
}
