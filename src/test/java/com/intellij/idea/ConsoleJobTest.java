/*
 * Runs JPQL through the console command against the fixed console fixture and checks the tabular
 * text it prints: a header, one line per row and a row count. It also checks the provider's SQL
 * and DDL output, error reporting, and the entity gutter action that opens the console.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConsoleJobTest {
  private static final String DIR = "src/test/resources/console";

  @Test
  void runsSelectsUpdatesAndBoundParameters() throws Exception {
    assertEquals("id | name | city\n1 | George | Madison\n2 | Betty | Sun Prairie\n2 row(s)\n",
                 run("console", DIR, "shop", "SELECT o FROM Owner o ORDER BY o.id"));
    // A scalar column is headed by its position, and an entity result expands to its fields
    // prefixed by that position, as in 2.id. --param binds name=George to :name.
    assertEquals("1 | 2.id | 2.name | 2.city\nLeo | 1 | George | Madison\n1 row(s)\n",
                 run("console", DIR, "shop", "SELECT p.name, p.owner FROM Pet p WHERE p.owner.name = :name", "--param", "name=George"));
    assertEquals("1 row(s) updated\n", run("console", DIR, "shop", "UPDATE Owner o SET o.city = 'Paris' WHERE o.id = :id", "--param", "id=2L"));
    // A referenced entity shows as its class name, a hash sign and its id, as in Owner#1.
    assertEquals("id | name | owner\n10 | Leo | Owner#1\n1 row(s)\n", run("console", DIR, "shop", "SELECT p FROM Pet p"));
    // With ORDER BY o.id DESC, Betty comes first and has no pet, so her row holds null in the
    // value column and empty fields. Leo's row leaves the value column blank.
    assertEquals("value | id | name | owner\nnull |  |  | \n | 10 | Leo | Owner#1\n2 row(s)\n",
                 run("console", DIR, "shop", "SELECT p FROM Owner o LEFT JOIN Pet p ON p.owner = o ORDER BY o.id DESC"));
  }

  @Test
  void referencedEntitiesShowTheirIdsFromGettersAndEmbeddedIds() throws Exception {
    // Vet#7 comes from the vet's id getter and Room#B4 from an embedded id.
    assertEquals("id | vet | room\n20 | Vet#7 | Room#B4\n1 row(s)\n", run("console", DIR, "shop", "SELECT v FROM Visit v"));
  }

  @Test
  void printsTheProvidersSqlSchemaAndErrors() throws Exception {
    assertEquals("select owner0_.name as col_0_0_ from Owner owner0_\n", run("console", DIR, "shop", "--sql", "SELECT o.name FROM Owner o"));
    assertEquals("update Owner set city='Paris' where id=2\n", run("console", DIR, "shop", "--sql", "UPDATE Owner o SET o.city = 'Paris' WHERE o.id = 2"));
    assertTrue(run("console", DIR, "shop", "--ddl").startsWith("create table Owner (id bigint not null, city varchar(255), name varchar(255), primary key (id));\n"));
    String error = run("console", DIR, "shop", "SELECT FROM Owner");
    assertTrue(error.startsWith("error: java.lang.IllegalArgumentException: org.hibernate.hql.internal.ast.QuerySyntaxException: unexpected token: FROM"), error);
  }

  @Test
  void entityGutterActionShowsTheEntitysRows() throws Exception {
    assertTrue(run("action", DIR, "com.intellij.jpa.highlighting.RunQueryInJpaConsoleAction", "src/main/java/com/example/shop/Owner.java:7")
                 .endsWith("console:\nSELECT e FROM Owner e\nid | name | city\n1 | George | Madison\n2 | Betty | Sun Prairie\n2 row(s)\n"));
  }
}
