/*
 * Checks references inside named entity graph annotations through the refs command, which prints
 * the reference at a file offset, its target and its completion variants. Graph names in queries
 * resolve to their @NamedEntityGraph and subgraph names to their @NamedSubgraph. Attribute node
 * names resolve to fields of the entity or of the class that a subgraph reaches.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EntityGraphRefsJobTest {
  private static final Path DIR = Path.of("src/test/resources/console");
  private static final String PET = "src/main/java/com/example/shop/Pet.java";
  private static final String QUERIES = "src/main/java/com/example/shop/PetQueries.java";

  /**
   * Places the caret at the first match of text plus shift, so a shift of 1 skips the opening
   * quote. If the text is missing, indexOf returns -1 and the offset becomes shift minus one.
   */
  private static String refs(String file, String text, int shift) throws Exception {
    return run("refs", DIR.toString(), file + ":" + (Files.readString(DIR.resolve(file)).indexOf(text) + shift));
  }

  @Test
  void graphNamesResolveToTheirDeclarationAndUnknownOnesDoNot() throws Exception {
    assertEquals("EntityGraphNameReference \"pet-with-owner\" -> @NamedEntityGraph (" + PET + ":11)\n  variants: pet-with-owner\n",
                 refs(QUERIES, "\"pet-with-owner\"", 1));
    // An unknown graph name stays unresolved but still lists the declared names as variants.
    assertEquals("EntityGraphNameReference \"no-such-graph\" -> unresolved\n  variants: pet-with-owner\n", refs(QUERIES, "\"no-such-graph\"", 1));
    assertEquals("declaration \"pet-with-owner\" -> NamedEntityGraph(pet-with-owner)\n", refs(PET, "\"pet-with-owner\"", 1));
  }

  @Test
  void otherStringsOfTheEntityDeclareNoGraph() throws Exception {
    // A shift of 8 is the length of name = and the quote, so the caret lands on the first letter
    // of the subgraph's own name, which has no reference.
    String subgraphName = refs(PET, "name = \"owner-city\"", 8);
    assertTrue(subgraphName.startsWith("no reference at "), subgraphName);
  }

  @Test
  void attributeNodesResolveToAttributesOfTheEntityOrOfTheSubgraphsClass() throws Exception {
    assertEquals("AttributeNodeNameReference \"owner\" -> com.example.shop.Pet.owner (" + PET + ":20)\n  variants: id, name, owner\n",
                 refs(PET, "\"owner\"", 1));
    // city resolves in Owner, the class of the attribute whose node uses the subgraph, so its
    // variants are Owner's fields.
    assertEquals("AttributeNodeNameReference \"city\" -> com.example.shop.Owner.city (src/main/java/com/example/shop/Owner.java:13)\n" +
                 "  variants: id, name, city\n", refs(PET, "\"city\"", 1));
    assertEquals("SubgraphNameReference \"owner-city\" -> @NamedSubgraph (" + PET + ":13)\n  variants: owner-city\n",
                 refs(PET, "subgraph = \"owner-city\"", 12));
  }

  @Test
  void anAttributeNodeOfANestedSubgraphResolvesInTheClassOfTheNodeUsingIt() throws Exception {
    String owner = "package a; import java.util.List; import javax.persistence.*;\n@Entity @NamedEntityGraph(name = \"g\", " +
                   "attributeNodes = @NamedAttributeNode(value = \"pets\", subgraph = \"pets\"), subgraphs = {" +
                   "@NamedSubgraph(name = \"pets\", attributeNodes = @NamedAttributeNode(value = \"visits\", subgraph = \"visits\")), " +
                   "@NamedSubgraph(name = \"visits\", attributeNodes = @NamedAttributeNode(\"date\"))})\n" +
                   "public class Owner { @Id Long id; @OneToMany List<Pet> pets; }\n";
    Path dir = TestProjects.create("pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"),
      "src/main/java/a/Owner.java", owner,
      "src/main/java/a/Pet.java", "package a; import java.util.List; import javax.persistence.*;\n@Entity public class Pet { @Id Long id; @OneToMany List<Visit> visits; }\n",
      "src/main/java/a/Visit.java", "package a; import javax.persistence.*;\n@Entity public class Visit { @Id Long id; String date; }\n");
    // The file text equals owner, so offsets into that string apply. date resolves through pets to
    // Pet and then through visits to Visit.
    assertEquals("AttributeNodeNameReference \"date\" -> a.Visit.date (src/main/java/a/Visit.java:2)\n  variants: id, date\n",
                 run("refs", dir.toString(), "src/main/java/a/Owner.java:" + (owner.indexOf("\"date\"") + 1)));
  }
}
