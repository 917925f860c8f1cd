/*
 * Drives the "pueditor" persistence unit dialog with scripted answers on a fresh copy of the
 * springboot sample. The output prints the dialog after each step, then "saved" or "not saved",
 * then the unit listing that "pu" prints. The first argument after the directory answers the name
 * field, and the later ones are dialog actions and their inputs.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistenceUnitDialogJobTest {
  private static String springBoot() throws Exception {
    return TestProjects.copy(Path.of("src/test/resources/springboot"), Files.createTempDirectory("springboot")).toString();
  }

  @Test
  void theDialogShowsTheDefaultUnitAndSavesAnAddedPackage() throws Exception {
    String dir = springBoot();
    // Dialog template. The %s slots take an added package and its entity, and \s keeps the
    // trailing space after an empty field label.
    String shown = """
      Edit Persistence Unit
        Name: Default
        Scan packages: com.example%s
        Persistence unit file:\s
        Default DB connection:\s
        Entities: Owner com.example, Pet com.example%s
      """;
    String units = "Unit Default: packages com.example, org.legacy\n  com.example.model.Owner\n  com.example.model.Pet\n  org.legacy.Invoice\nunmapped: none\n";
    // The dialog is printed twice, once with the default unit and once after adding org.legacy,
    // whose Invoice joins the entities. The listing then shows no unmapped classes.
    assertEquals(shown.formatted("", "") + shown.formatted(", org.legacy", ", Invoice org.legacy") + "saved\n" + units,
                 run("pueditor", dir, "Add", "org.legacy"));
    // A plain "pu" run prints the same listing, so the change was saved to disk.
    assertEquals(units, run("pu", dir));
  }

  @Test
  void anEmptyOrTakenNameIsRefused() throws Exception {
    String dir = springBoot();
    // The empty name is refused and the dialog shown again with an empty Name. No answers remain,
    // so nothing is saved and Invoice stays unmapped.
    String out = run("pueditor", dir, "");
    assertTrue(out.contains("refused: Persistence unit name must not be empty\nEdit Persistence Unit\n  Name: \n"), out);
    assertTrue(out.endsWith("not saved\nUnit Default: packages com.example\n  com.example.model.Owner\n  com.example.model.Pet\nunmapped: org.legacy.Invoice\n"), out);
    // Saves a second unit, "other", with package org.other, so the next dialog edits it.
    run("pu", dir, "save", "other", "org.other");
    // Renaming "other" to the existing name Default is refused.
    assertTrue(run("pueditor", dir, "other", "Default").contains("refused: A persistence unit with this name already exists\n"));
  }

  @Test
  void anEntityChosenByHandIsListedOnceAndSavedAndAnAnswerTheChooserCannotTakeGoesBack() throws Exception {
    String dir = springBoot();
    run("pu", dir, "save", "other", "org.other");
    // Answering "Own" at the second Add lists Owner once, marked "(added manually)", and the saved
    // unit holds it next to Invoice.
    String out = run("pueditor", dir, "other", "Add", "org.legacy", "Add", "Own");
    assertTrue(out.contains("  Entities: Invoice org.legacy, Owner (added manually)\nsaved\n" +
                            "Unit other: packages org.other, org.legacy\n  com.example.model.Owner\n  org.legacy.Invoice\n"), out);
    String first = springBoot();
    run("pu", first, "save", "other", "org.other");
    // The same steps on a fresh copy with an empty answer at that point end with the same entity
    // line and are saved.
    out = run("pueditor", first, "other", "Add", "org.legacy", "Add", "");
    assertTrue(out.contains("  Entities: Invoice org.legacy, Owner (added manually)\nsaved\n"), out);
  }

  @Test
  void withoutAnswersTheDialogIsCancelled() throws Exception {
    String dir = springBoot();
    // With no answers the dialog is not saved and JpaPersistenceUnits.json is not created.
    assertTrue(run("pueditor", dir).contains("\nnot saved\n"));
    assertFalse(Files.exists(Path.of(dir, ".idea", "JpaPersistenceUnits.json")));
  }
}
