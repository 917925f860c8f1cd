/*
 * Tests the database drivers settings page against a local download server that serves a driver
 * list and the H2 jar taken from the test classpath. It checks the message when the server cannot
 * be reached, when the list file is written to the config folder, downloading a version's files,
 * connecting with them, and loading driver classes.
 */
package com.intellij.idea;

import com.intellij.jpa.jpb.model.config.DatabaseDriversConfigState;
import com.intellij.jpa.jpb.model.dbdrivers.DbDriversManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.impl.ProjectLoader;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DriversJobTest {
  private static final String PAGE = "com.intellij.jpa.jpb.model.databaseDrivers";

  @Test
  void thePageListsTheServedDriversAndDownloadsTheirFiles() throws Exception {
    Path dir = TestProjects.copy(Path.of("src/test/resources/drivers"), Files.createTempDirectory("drivers"));
    Path served = dir.resolve("downloads");
    // Copies the H2 jar from the test classpath in under the file name the page later reports for
    // version 2.2.224.
    Files.copy(Path.of(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
               served.resolve("jdbc-drivers/h2-2.2.224.jar"));
    Path list = Path.of(PathManager.getConfigPath(), "jdbc-drivers", "jdbc-drivers.xml");

    DownloadServer down = new DownloadServer(served);
    // Closing the server at once leaves a URL that no longer answers, so the page reports the list
    // as not loaded. The property is cleared in finally so that later runs use their own server.
    down.close();
    System.setProperty("idea.download.service.url", down.getUrl());
    try {
      assertTrue(run("settings", dir.toString(), PAGE).contains(
        "  H2\n    Version: none []\n    The list of driver files is not loaded. Please check your internet connection.\n"));
    }
    finally {
      System.clearProperty("idea.download.service.url");
    }

    // Running on a bare pom project does not write the list file, while running on the drivers
    // project does.
    run("--serve", served.toString(), "units", TestProjects.create("pom.xml", TestProjects.pom()).toString());
    assertFalse(Files.exists(list));
    run("--serve", served.toString(), "units", dir.toString());
    assertTrue(Files.exists(list));

    assertTrue(run("--serve", served.toString(), "settings", dir.toString(), PAGE).contains(
      "  H2\n    Version: none [2.1.214, 2.2.224]\n    The files of version 2.2.224 are not downloaded. [Download]\n"));
    Path files = Path.of(PathManager.getConfigPath(), "jdbc-drivers", "H2", "2.2.224");
    // Choosing Download for H2 stores the jar under the config folder's H2/2.2.224 directory and
    // selects that version.
    assertTrue(run("--serve", served.toString(), "settings", dir.toString(), PAGE, "H2", "Download").contains(
      "  H2\n    Version: 2.2.224 [2.1.214, 2.2.224]\n    The files of version 2.2.224 are downloaded to " + files + ".\n"));
    assertTrue(Files.exists(files.resolve("h2-2.2.224.jar")));
    run("datastores", dir.toString(), "create", "shop", "jdbc:h2:mem:shop", "sa");
    assertTrue(run("datastores", dir.toString(), "connect", "shop").startsWith("connected to H2 2.2.224"));

    DbDriversManager drivers = DbDriversManager.getInstance(ProjectLoader.open(dir));
    drivers.loadDriver("org.h2.Driver");
    // H2 loads because its files were downloaded, while PostgreSQL has no files and throws
    // ClassNotFoundException.
    assertThrows(ClassNotFoundException.class, () -> drivers.loadDriver("org.postgresql.Driver"));

    // A chosen version that the list no longer has stays chosen, rather than the first listed one.
    DatabaseDriversConfigState.getInstance().getOrCreateDriver("org.h2.Driver").setVersion("2.0.206");
    assertTrue(run("settings", dir.toString(), PAGE).contains("  H2\n    Version: 2.0.206 [2.1.214, 2.2.224, 2.0.206]\n"));
  }
}
