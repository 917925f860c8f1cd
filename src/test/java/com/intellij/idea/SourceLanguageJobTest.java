/*
 * Checks that the language command reports the scaffolding language and the languages the
 * dependencies allow, remembers a chosen language with the project, and lets the configured
 * setting override it.
 */
package com.intellij.idea;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class SourceLanguageJobTest {
  @Test
  void theLastChosenLanguageIsKeptWithTheProjectAndTheConfiguredOneWins() throws Exception {
    Path dir = TestProjects.create("pom.xml", TestProjects.pom("org.jetbrains.kotlin:kotlin-stdlib"));
    assertEquals("language: ask, supported: [JAVA, KOTLIN]\n", run("language", dir.toString()));
    // Choosing KOTLIN while the setting is ASK is stored with the project and shown on the next
    // run.
    run("language", dir.toString(), "KOTLIN");
    assertEquals("language: KOTLIN, supported: [JAVA, KOTLIN]\n", run("language", dir.toString()));

    Path settings = dir.resolve(".idea/JpaPluginProjectConfig.json");
    // Switching the setting in .idea/JpaPluginProjectConfig.json from ASK to JAVA beats the
    // remembered KOTLIN.
    Files.writeString(settings, Files.readString(settings).replace("\"scaffoldingLanguage\" : \"ASK\"", "\"scaffoldingLanguage\" : \"JAVA\""));
    assertEquals("language: JAVA, supported: [JAVA, KOTLIN]\n", run("language", dir.toString()));

    Path javaOnly = TestProjects.create("pom.xml", TestProjects.pom("jakarta.persistence:jakarta.persistence-api"));
    // Without the Kotlin stdlib only JAVA is supported, so a request for KOTLIN still yields JAVA.
    assertEquals("language: JAVA, supported: [JAVA]\n", run("language", javaOnly.toString(), "KOTLIN"));
  }
}
