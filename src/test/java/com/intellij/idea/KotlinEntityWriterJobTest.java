/*
 * Exercises the "ktwrite" command, which writes the model of the Java entity com.example.shop.Pet
 * into the Kotlin file at PET. Its output is a "changed <path>" line followed by the new file
 * text. Each test copies the sample into a fresh temp directory with sample(), may edit the Java
 * source or the Kotlin target, and then calls write with edit arguments such as "+attr:type",
 * "-attr", "attr.length=N" or "table=NAME". The second test shows that edits are not carried from
 * one run to the next. Assertions compare the whole text or check substrings of it.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KotlinEntityWriterJobTest {
  /**
   * Project-relative path of the Kotlin target. It is passed to every ktwrite run, and some tests
   * overwrite this file directly before writing.
   */
  private static final String PET = "src/main/kotlin/com/example/kt/Pet.kt";

  /**
   * Every call makes a new temp directory, so no test sees files changed by another.
   */
  private static Path sample() throws Exception {
    return TestProjects.copy(Path.of("src/test/resources/ktwriter"), Files.createTempDirectory("ktwriter"));
  }

  /**
   * Builds the argument array: "ktwrite", the project directory, the Kotlin target, the Java
   * entity's qualified name, and then the edits in the given order. For example, write(dir,
   * "-owner") runs {"ktwrite", dir, PET, "com.example.shop.Pet", "-owner"}. With no edits, the
   * model is taken from the Java source as it stands.
   */
  private static String write(Path dir, String... edits) throws Exception {
    return run(Stream.concat(Stream.of("ktwrite", dir.toString(), PET, "com.example.shop.Pet"), Stream.of(edits)).toArray(String[]::new));
  }

  @Test
  void theModelIsWrittenIntoAnEmptyClassThenChangedInPlace() throws Exception {
    Path dir = sample();
    // The added displayName attribute comes out as a @Transient getter, getDisplayName(),
    // returning String? = null, not as a var.
    String written = write(dir, "+displayName:java.lang.String");
    assertEquals("""
      changed src/main/kotlin/com/example/kt/Pet.kt
      package com.example.kt

      import com.example.shop.Owner
      import jakarta.persistence.Column
      import jakarta.persistence.Entity
      import jakarta.persistence.Id
      import jakarta.persistence.JoinColumn
      import jakarta.persistence.ManyToOne
      import jakarta.persistence.Table
      import jakarta.persistence.Transient

      @Entity
      @Table(name = "PETS")
      class Pet {
          @Id
          open var id: Long? = null

          @Column(name = "PET_NAME", length = 40)
          open var name: String? = null

          @ManyToOne
          @JoinColumn(name = "OWNER_ID")
          open var owner: Owner? = null

          @Transient
          fun getDisplayName(): String? = null
      }
      """, written);
    // Second run on the same directory. The expected text is the first result with only the table
    // name and the column length swapped, so the file is rewritten in place without doubling
    // members or imports. "+displayName" is passed again so that attribute is still part of the
    // model.
    assertEquals(written.replace("\"PETS\"", "\"ANIMALS\"").replace("length = 40", "length = 60"),
                 write(dir, "+displayName:java.lang.String", "name.length=60", "table=ANIMALS"));
  }

  @Test
  void attributesOutOfTheModelGoWithTheirImports() throws Exception {
    Path dir = sample();
    // The first run puts both displayName and owner into Pet.kt. The second run passes only
    // "-owner", so its output also lacks the @Transient getter.
    write(dir, "+displayName:java.lang.String");
    String written = write(dir, "-owner");
    // Requires name to be the last member before the closing brace, and the Owner, Transient,
    // ManyToOne and JoinColumn imports to be gone along with their attributes.
    assertTrue(written.contains("open var name: String? = null\n}\n") && !written.contains("Owner") && !written.contains("Transient")
               && !written.contains("ManyToOne") && !written.contains("JoinColumn"), written);
  }

  @Test
  void aFieldWithoutJoinColumnGetsNone() throws Exception {
    Path dir = sample();
    Path java = dir.resolve("src/main/java/com/example/shop/Pet.java");
    // Removes the only @JoinColumn from the Java field, leaving owner with just @ManyToOne.
    Files.writeString(java, Files.readString(java).replace("@JoinColumn(name = \"OWNER_ID\")", ""));
    assertFalse(write(dir).contains("JoinColumn"));
  }

  @Test
  void annotationsAndParametersTheModelDoesNotDescribeAreKeptOnceInKotlin() throws Exception {
    Path dir = sample();
    Path java = dir.resolve("src/main/java/com/example/shop/Pet.java");
    // Adds annotations the model has no attribute for, including a nested annotation and Java
    // array braces, plus a fetch argument on @ManyToOne.
    Files.writeString(java, Files.readString(java).replace("@Id", "@Id @GeneratedValue @TableGenerator(name = \"t\", uniqueConstraints = @UniqueConstraint(columnNames = {\"A\", \"B\"}))")
      .replace("@ManyToOne", "@ManyToOne(fetch = FetchType.LAZY)"));
    String written = write(dir);
    // Java {..} arrays become Kotlin [..] and the nested @UniqueConstraint loses its @. Splitting
    // on a name yields 3 parts only when the name occurs exactly twice, once in the import and
    // once on the member, so nothing is written twice.
    assertTrue(written.contains("@Id\n    @TableGenerator(name = \"t\", uniqueConstraints = [UniqueConstraint(columnNames = [\"A\", \"B\"])])\n    @GeneratedValue\n")
               && written.contains("@ManyToOne(fetch = FetchType.LAZY)\n") && written.contains("import jakarta.persistence.FetchType\n")
               && written.split("ManyToOne").length == 3 && written.split("GeneratedValue").length == 3, written);
  }

  @Test
  void uniqueConstraintsOfTheTableAreWrittenInKotlin() throws Exception {
    Path dir = sample();
    Path java = dir.resolve("src/main/java/com/example/shop/Pet.java");
    // The second constraint's columnNames is a single string without braces.
    Files.writeString(java, Files.readString(java).replace("@Table(name = \"PETS\")", "@Table(name = \"PETS\", uniqueConstraints = {"
      + "@UniqueConstraint(columnNames = {\"A\", \"B\"}), @UniqueConstraint(name = \"UK\", columnNames = \"NAME\")})"));
    String written = write(dir);
    // That single value is still written as a one-element Kotlin array, ["NAME"].
    assertTrue(written.contains("uniqueConstraints = [UniqueConstraint(columnNames = [\"A\", \"B\"]), UniqueConstraint(name = \"UK\", columnNames = [\"NAME\"])])"),
               written);
  }

  @Test
  void namesAndACommentAreWrittenAsEscapedKotlinStrings() throws Exception {
    Path dir = sample();
    // Adds hibernate-core to the pom, and the project config selects the ANNOTATION comment
    // strategy, so the table comment is written as @Comment.
    Files.writeString(dir.resolve("pom.xml"), Files.readString(dir.resolve("pom.xml")).replace("</dependencies>",
      "<dependency><groupId>org.hibernate</groupId><artifactId>hibernate-core</artifactId></dependency></dependencies>"));
    Files.writeString(Files.createDirectories(dir.resolve(".idea")).resolve("JpaPluginProjectConfig.json"), "{\"commentSavingStrategy\": \"ANNOTATION\"}");
    Path java = dir.resolve("src/main/java/com/example/shop/Pet.java");
    // The comment text holds escaped quotes and a $, and the constraint name "UK$1" holds a $ as
    // well.
    Files.writeString(java, Files.readString(java).replace("@Table(name = \"PETS\")", "@org.hibernate.annotations.Comment(\"Pet \\\"x\\\" $y\")\n"
      + "@Table(name = \"PETS\", uniqueConstraints = @UniqueConstraint(name = \"UK$1\", columnNames = \"NAME\"))"));
    // The table name edit also carries a $.
    String written = write(dir, "table=PET$S");
    // In the Kotlin output every $ becomes \$, so it is not read as a string template, and the
    // quotes stay escaped.
    assertTrue(written.contains("@Comment(\"Pet \\\"x\\\" \\$y\")") && written.contains("name = \"PET\\$S\"")
               && written.contains("UniqueConstraint(name = \"UK\\$1\""), written);
  }

  @Test
  void aFinalFieldMakesAnExplicitSetterPrivate() throws Exception {
    Path dir = sample();
    Path java = dir.resolve("src/main/java/com/example/shop/Pet.java");
    // Makes the Java name field final.
    Files.writeString(java, Files.readString(java).replace("private String name;", "private final String name = null;"));
    // Pet.kt starts with a hand-written setter that trims its value.
    Files.writeString(dir.resolve(PET), "package com.example.kt\n\nclass Pet {\n    var name: String? = null\n        set(value) { field = value?.trim() }\n}\n");
    String written = write(dir);
    // The setter body is kept; only the private modifier is added in front of it.
    assertTrue(written.contains("private set(value) { field = value?.trim() }"), written);
  }

  @Test
  void declarationsTheModelDoesNotNameStayAndTypesFollowTheModel() throws Exception {
    Path dir = sample();
    // Pet.kt already has a wildcard import, KDoc, a constructor parameter, a supertype, an extra
    // property, a function and the displayName getter.
    Files.writeString(dir.resolve(PET), """
      package com.example.kt

      import jakarta.persistence.*

      /** A pet. */
      @Entity
      class Pet(val x: Int = 0) : java.io.Serializable {
          @Id var id: Int = 0
          var name: String = ""
          var nick: String? = null

          fun hello() = "hi"

          @Transient
          fun getDisplayName(): String? = null
      }
      """);
    // All declarations the model does not name (x, the supertype, nick, hello, the KDoc) stay,
    // with nick and hello after the model's attributes. id keeps its one-line annotation but its
    // type becomes Long? = null. The new owner is inserted after name as open var, and Owner is
    // imported next to the kept wildcard.
    assertEquals("""
      changed src/main/kotlin/com/example/kt/Pet.kt
      package com.example.kt

      import com.example.shop.Owner
      import jakarta.persistence.*

      /** A pet. */
      @Entity
      @Table(name = "PETS")
      class Pet(val x: Int = 0) : java.io.Serializable {
          @Id var id: Long? = null
          @Column(name = "PET_NAME", length = 40)
          var name: String = ""
          @ManyToOne
          @JoinColumn(name = "OWNER_ID")
          open var owner: Owner? = null

          var nick: String? = null

          fun hello() = "hi"

          @Transient
          fun getDisplayName(): String? = null
      }
      """, write(dir, "+displayName:java.lang.String"));
  }
}
