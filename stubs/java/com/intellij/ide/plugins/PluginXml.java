// Stands in for the IDE host: reads the host's declarations (META-INF/host.xml) and the plug-in's META-INF/plugin.xml.
package com.intellij.ide.plugins;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginXml {
  private static PluginXml ourInstance;

  private final Map<String, Element> myExtensionPoints = new LinkedHashMap<>();
  private final Map<String, List<Element>> myExtensions = new LinkedHashMap<>();
  private final List<Element> myRoots = new ArrayList<>();

  public static synchronized @NotNull PluginXml getInstance() {
    if (ourInstance == null) ourInstance = new PluginXml();
    return ourInstance;
  }

  private PluginXml() {
    try {
      for (String path : List.of("META-INF/host.xml", "META-INF/plugin.xml")) {
        Enumeration<URL> urls = PluginXml.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
          try (InputStream stream = urls.nextElement().openStream()) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
            load(document.getDocumentElement());
          }
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read plugin descriptors", e);
    }
  }

  private void load(Element root) {
    myRoots.add(root);
    String pluginId = text(root, "id");
    for (Element points : children(root, "extensionPoints")) {
      for (Element point : children(points, "extensionPoint")) {
        String name = point.hasAttribute("qualifiedName") ? point.getAttribute("qualifiedName") : pluginId + "." + point.getAttribute("name");
        myExtensionPoints.put(name, point);
      }
    }
    for (Element extensions : children(root, "extensions")) {
      // Only defaultExtensionNs is read; the IntelliJ Platform also takes the older xmlns
      // attribute as the namespace, which this stub treats as no namespace.
      String ns = extensions.getAttribute("defaultExtensionNs");
      for (Element extension : children(extensions, null)) {
        String name = ns.isEmpty() ? extension.getTagName() : ns + "." + extension.getTagName();
        myExtensions.computeIfAbsent(name, k -> new ArrayList<>()).add(extension);
      }
    }
  }

  public static @NotNull List<Element> children(@NotNull Element parent, @Nullable String tagName) {
    List<Element> result = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element element && (tagName == null || tagName.equals(element.getTagName()))) result.add(element);
    }
    return result;
  }

  private static String text(Element parent, String tagName) {
    List<Element> found = children(parent, tagName);
    return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
  }

  public @NotNull List<Element> getRoots() {
    return myRoots;
  }

  public @Nullable Element getExtensionPoint(@NotNull String qualifiedName) {
    return myExtensionPoints.get(qualifiedName);
  }

  public @NotNull List<Element> getExtensions(@NotNull String qualifiedName) {
    return myExtensions.getOrDefault(qualifiedName, Collections.emptyList());
  }

  /** The implementation registered as a service of a level ("application", "project", "module") for an interface. */
  public @Nullable String findServiceImplementation(@NotNull String level, @NotNull String serviceInterface) {
    for (Element service : getExtensions("com.intellij." + level + "Service")) {
      // Attributes the platform honours, such as headlessImplementation, testServiceImplementation
      // and overrides, are not read here, so the first matching declaration wins.
      String implementation = service.getAttribute("serviceImplementation");
      String declared = service.getAttribute("serviceInterface");
      if (serviceInterface.equals(declared.isEmpty() ? implementation : declared)) return implementation;
    }
    return null;
  }
}
