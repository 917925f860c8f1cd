/*
 * Builds project folders in fresh temp directories, either by copying a resource folder or by
 * writing path/text pairs. It also composes a minimal pom.xml and runs HostRunner, returning
 * everything it printed as one UTF-8 string.
 */
package com.intellij.idea;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Project folders for tests: the sample copied, or files written from text; and the runner's output. */
public final class TestProjects {
  private TestProjects() {
  }

  /**
   * The source path is resolved against the working directory.
   */
  public static Path copySample() throws IOException {
    return copy(Path.of("src/test/resources/sample"), Files.createTempDirectory("sample"));
  }

  public static Path copy(Path source, Path target) throws IOException {
    try (Stream<Path> walk = Files.walk(source)) {
      // Sorting puts each directory before its contents, since a path sorts before any longer path
      // it prefixes. The root relativizes to an empty path and resolves to target itself, where
      // createDirectories does nothing. Files.copy without options throws if a file already
      // exists, so the target must start empty.
      for (Path path : walk.sorted(Comparator.naturalOrder()).toList()) {
        // Going through toString lets the relative path resolve even when source and target use
        // different file systems.
        Path copy = target.resolve(source.relativize(path).toString());
        if (Files.isDirectory(path)) Files.createDirectories(copy);
        else Files.copy(path, copy);
      }
    }
    return target;
  }

  /** A folder with the given files: path, text, path, text, ... */
  public static Path create(String... pathsAndTexts) throws IOException {
    Path root = Files.createTempDirectory("project");
    // Arguments are read in pairs; an odd count makes the last path's text index run past the
    // array and throw.
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      Path file = root.resolve(pathsAndTexts[i]);
      // The parent is never null, since every file lies under root; missing folders are created.
      Files.createDirectories(file.getParent());
      Files.writeString(file, pathsAndTexts[i + 1]);
    }
    return root;
  }

  public static String pom(String... coordinates) {
    // groupId test and artifactId app are the same for every project.
    StringBuilder text = new StringBuilder("<project><groupId>test</groupId><artifactId>app</artifactId><dependencies>");
    for (String c : coordinates) {
      // Each coordinate is group:artifact; only the first two parts are used, and a coordinate
      // without a colon throws on parts[1].
      String[] parts = c.split(":");
      text.append("<dependency><groupId>").append(parts[0]).append("</groupId><artifactId>").append(parts[1]).append("</artifactId></dependency>");
    }
    return text.append("</dependencies></project>").toString();
  }

  public static String run(String... args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The stream writes straight into the byte buffer, so the text read back holds everything the
    // runner printed during this call.
    new HostRunner(new PrintStream(bytes, true, StandardCharsets.UTF_8)).run(args);
    return bytes.toString(StandardCharsets.UTF_8);
  }
}
