/*
 * Runs the ql command on bare query strings, checking its error report, element ranges and the
 * dialect switch.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QlJobTest {
  @Test
  void parsesTypesAndReportsQueries() throws Exception {
    String valid = run("ql", "SELECT o FROM Owner o WHERE o.name = :name ORDER BY o.id");
    assertTrue(valid.contains("Errors: none"), valid);
    // Ranges run from an inclusive start to an exclusive end: o.name starts at 28, and :name ends
    // just before 42, the space before ORDER.
    assertTrue(valid.contains("COMPARISON_EXPRESSION (28,42)"), valid);
    assertTrue(valid.contains("INPUT_PARAMETER (37,42)"), valid);

    // A query that begins with from fails in the default dialect but parses with hql.
    assertTrue(run("ql", "from Owner").contains("offset 0: 'from' unexpected"));
    assertTrue(run("ql", "--dialect", "hql", "from Owner").contains("Errors: none"));

    String types = run("ql", "SELECT o.name FROM Owner o");
    assertTrue(types.contains("o.name: unknown"), types);
  }
}
