// Stands in for the IDE host: opens a project folder: a module for each folder with a pom.xml, its source roots and the pom's dependencies as libraries.
package com.intellij.openapi.project.impl;

import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.JavaFileManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaResourceRootType;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public final class ProjectLoader {
  private static final Map<String, JpsModuleSourceRootType<?>> ROOTS = new LinkedHashMap<>();

  static {
    ROOTS.put("src/main/java", JavaSourceRootType.SOURCE);
    ROOTS.put("src/main/kotlin", JavaSourceRootType.SOURCE);
    ROOTS.put("src/main/resources", JavaResourceRootType.RESOURCE);
    ROOTS.put("src/test/java", JavaSourceRootType.TEST_SOURCE);
    ROOTS.put("src/test/kotlin", JavaSourceRootType.TEST_SOURCE);
    ROOTS.put("src/test/resources", JavaResourceRootType.TEST_RESOURCE);
  }

  private ProjectLoader() {
  }

  public static @NotNull Project open(@NotNull Path dir) throws Exception {
    Path root = dir.toAbsolutePath().normalize();
    Project project = new Project(root.getFileName().toString(), root.toString());
    Map<Module, List<String>> dependencies = new LinkedHashMap<>();
    Map<String, Module> byCoordinates = new LinkedHashMap<>();
    List<Path> poms;
    try (Stream<Path> walk = Files.walk(root)) {
      poms = walk.filter(p -> p.getFileName().toString().equals("pom.xml"))
        .filter(p -> {
          for (Path segment : root.relativize(p.getParent())) {
            if (Set.of("target", "src", ".git", "node_modules").contains(segment.toString())) return false;
          }
          return true;
        })
        .sorted().toList();
    }
    for (Path pom : poms) {
      Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom.toFile()).getDocumentElement();
      String artifactId = text(xml, "artifactId");
      String groupId = text(xml, "groupId");
      if (groupId.isEmpty()) groupId = PluginXml.children(xml, "parent").stream().map(p -> text(p, "groupId")).findFirst().orElse("");
      VirtualFile contentRoot = LocalFileSystem.getInstance().findFileByNioFile(pom.getParent());
      Module module = new Module(artifactId.isEmpty() ? pom.getParent().getFileName().toString() : artifactId, project, contentRoot);
      for (Map.Entry<String, JpsModuleSourceRootType<?>> entry : ROOTS.entrySet()) {
        VirtualFile sourceRoot = contentRoot.findFileByRelativePath(entry.getKey());
        if (sourceRoot != null) module.getSourceRootMap().put(sourceRoot, entry.getValue());
      }
      List<String> coordinates = new ArrayList<>();
      for (Element deps : PluginXml.children(xml, "dependencies")) {
        for (Element dependency : PluginXml.children(deps, "dependency")) {
          coordinates.add(text(dependency, "groupId") + ":" + text(dependency, "artifactId"));
        }
      }
      dependencies.put(module, coordinates);
      byCoordinates.put(groupId + ":" + module.getName(), module);
      project.getModules().add(module);
    }
    for (Map.Entry<Module, List<String>> entry : dependencies.entrySet()) {
      for (String coordinates : entry.getValue()) {
        Module dependency = byCoordinates.get(coordinates);
        if (dependency != null) entry.getKey().getDependencies().add(dependency);
        else entry.getKey().getLibraries().add(coordinates);
      }
    }
    List<VirtualFile> sourceRoots = new ArrayList<>();
    for (Module module : project.getModules()) {
      module.getSourceRootMap().forEach((file, type) -> {
        if (type instanceof JavaSourceRootType) sourceRoots.add(file);
      });
    }
    JavaFileManager.getInstance(project).index(sourceRoots);
    org.jetbrains.kotlin.idea.KotlinFileManager.getInstance(project).index(sourceRoots);
    StartupManager.getInstance(project).runActivities();
    return project;
  }

  private static String text(Element parent, String tag) {
    return PluginXml.children(parent, tag).stream().map(e -> e.getTextContent().trim()).findFirst().orElse("");
  }
}
