/*
 * Tests the "tostring" and "idclass" commands on small projects built with TestProjects.create and
 * a javax.persistence dependency. project() writes the pom and Visit.java, and visit() reads
 * Visit.java back after a run. Trailing arguments answer the command's questions: Yes or No for
 * replacing or extra classes, and "--at" for placement. idclass writes a class that holds the id
 * attributes with accessors, equals and hashCode, and the project config decides whether it is
 * Serializable.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ObjectMethodsJobTest {
  /**
   * Expected generated method, four-space indented and ending with a newline. It is compared both
   * with the command output and with the file.
   */
  private static final String TO_STRING = """
        @Override
        public String toString() {
            return getClass().getSimpleName() + "(" + "id = " + id + ", " + "name = " + name + ")";
        }
    """;

  /**
   * TestProjects.create takes alternating relative paths and file contents.
   */
  private static Path project(String visit) throws Exception {
    return TestProjects.create("pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
                               "src/main/java/com/example/Visit.java", visit);
  }

  private static String visit(Path dir) throws Exception {
    return Files.readString(dir.resolve("src/main/java/com/example/Visit.java"));
  }

  @Test
  void toStringListsTheIdFirst() throws Exception {
    // name is declared before id, yet the expected TO_STRING lists id first.
    Path dir = project("""
      package com.example;

      @javax.persistence.Entity
      public class Visit {
          private String name;

          @javax.persistence.Id
          private Long id;
      }
      """);
    // The output is the generated method followed by the changed-file line.
    assertEquals(TO_STRING + "changed src/main/java/com/example/Visit.java\n", run("tostring", dir.toString(), "com.example.Visit"));
    // With no "--at" answer the method goes at the end of the class, after the last field and a
    // blank line.
    assertTrue(visit(dir).endsWith("    private Long id;\n\n" + TO_STRING + "}\n"), visit(dir));
  }

  @Test
  void anExistingToStringIsReplacedOnlyWhenTheAnswerIsYes() throws Exception {
    Path dir = project("""
      package com.example;

      @javax.persistence.Entity
      public class Visit {
          @javax.persistence.Id
          private Long id;
          private String name;

          public String toString() {
              return "old";
          }
      }
      """);
    // Answering No leaves the existing toString untouched.
    run("tostring", dir.toString(), "com.example.Visit", "No");
    assertTrue(visit(dir).contains("return \"old\";"), visit(dir));
    // Answering Yes replaces it, and the old body is gone.
    run("tostring", dir.toString(), "com.example.Visit", "Yes");
    assertTrue(visit(dir).contains(TO_STRING) && !visit(dir).contains("old"), visit(dir));
  }

  @Test
  void anEmbeddedIdGoesFirstAndItsClassIsOfferedAToStringToo() throws Exception {
    Path dir = project("""
      package com.example;

      @javax.persistence.Entity
      public class Visit {
          private String name;

          @javax.persistence.EmbeddedId
          private VisitKey key;
      }
      """);
    Files.writeString(dir.resolve("src/main/java/com/example/VisitKey.java"), """
      package com.example;

      @javax.persistence.Embeddable
      public class VisitKey {
          private Long petId;
      }
      """);
    // "First" puts the method at the top of the class, and the final Yes accepts a toString for
    // the embedded id class as well.
    run("tostring", dir.toString(), "com.example.Visit", "--at", "First", "Yes");
    // The embedded id key comes before name.
    assertTrue(visit(dir).contains("public class Visit {\n    @Override\n    public String toString() {\n" +
                                   "        return getClass().getSimpleName() + \"(\" + \"key = \" + key + \", \" + \"name = \" + name + \")\";"),
               visit(dir));
    // VisitKey gets its own toString over petId.
    assertTrue(Files.readString(dir.resolve("src/main/java/com/example/VisitKey.java")).contains("\"petId = \" + petId"));
  }

  @Test
  void idClassHoldsTheIdAttributesWithAccessorsEqualsAndHashCode() throws Exception {
    // @IdClass names VisitId, and two @Id fields sit among one non-id field.
    Path dir = project("""
      package com.example;

      import java.time.LocalDate;
      import javax.persistence.*;

      @Entity
      @IdClass(VisitId.class)
      public class Visit {
          private String description;
          @Id
          private Long petId;
          @Id
          private LocalDate date;
      }
      """);
    // Only the id class file is reported as changed, and it takes its name from @IdClass.
    assertEquals("changed src/main/java/com/example/VisitId.java\n", run("idclass", dir.toString(), "com.example.Visit"));
    String id = Files.readString(dir.resolve("src/main/java/com/example/VisitId.java"));
    // Fields and accessors follow the @Id declaration order. equals combines Objects.equals for
    // each id field with &&, and hashCode hashes the same fields. description is left out, and the
    // file is in the entity's package.
    assertTrue(id.contains("""
      public class VisitId implements Serializable {
          private Long petId;
          private LocalDate date;

          public Long getPetId() {
              return petId;
          }

          public void setPetId(Long petId) {
              this.petId = petId;
          }
      """) && id.contains("return Objects.equals(this.petId, other.petId) && Objects.equals(this.date, other.date);") &&
               id.contains("return Objects.hash(petId, date);") && !id.contains("description") && id.startsWith("package com.example;"), id);
  }

  @Test
  void idClassHoldsTheIdsInheritedFromAMappedSuperclass() throws Exception {
    // Invoice has no @IdClass and no @Id of its own; both ids come from the mapped superclass
    // KeyedBase.
    Path dir = TestProjects.create("pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/com/example/KeyedBase.java",
      "package com.example;\n@javax.persistence.MappedSuperclass\npublic class KeyedBase {\n  @javax.persistence.Id\n  private Long region;\n  @javax.persistence.Id\n  private Long number;\n}\n",
      "src/main/java/com/example/Invoice.java", "package com.example;\n@javax.persistence.Entity\npublic class Invoice extends KeyedBase {\n}\n");
    // With no name given, the class is named after the entity plus "Id", so InvoiceId.
    run("idclass", dir.toString(), "com.example.Invoice");
    String id = Files.readString(dir.resolve("src/main/java/com/example/InvoiceId.java"));
    // Inherited ids keep the superclass order: region, then number.
    assertTrue(id.contains("private Long region;\n    private Long number;") && id.contains("return Objects.hash(region, number);"), id);
  }

  @Test
  void theSettingsDecideWhetherTheIdClassIsSerializable() throws Exception {
    Path dir = project("""
      package com.example;

      @javax.persistence.Entity
      public class Visit {
          @javax.persistence.Id
          private Long petId;
          @javax.persistence.Id
          private Long ownerId;
      }
      """);
    Files.createDirectories(dir.resolve(".idea"));
    // With dtoSerializableType 1 the id class implements Serializable and gets serialVersionUID =
    // 1L before the fields. The extra argument names the class VisitKey.
    Files.writeString(dir.resolve(".idea/JpaPluginProjectConfig.json"), "{\"dtoSerializableType\" : 1}");
    run("idclass", dir.toString(), "com.example.Visit", "com.example.VisitKey");
    String key = Files.readString(dir.resolve("src/main/java/com/example/VisitKey.java"));
    assertTrue(key.contains("implements Serializable {\n    private static final long serialVersionUID = 1L;\n    private Long petId;"), key);

    // With dtoSerializableType 2 the default-named VisitId is written without Serializable.
    Files.writeString(dir.resolve(".idea/JpaPluginProjectConfig.json"), "{\"dtoSerializableType\" : 2}");
    run("idclass", dir.toString(), "com.example.Visit");
    assertFalse(Files.readString(dir.resolve("src/main/java/com/example/VisitId.java")).contains("Serializable"));
  }
}
