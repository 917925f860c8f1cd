// Stands in for the IDE host: an extension point, whose extensions plugin.xml registers.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginXml;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExtensionPointName<T> {
  private static final Map<String, List<?>> ourExtensions = new ConcurrentHashMap<>();

  private final String myName;

  public ExtensionPointName(@NotNull String name) {
    myName = name;
  }

  public static <T> @NotNull ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  public @NotNull String getName() {
    return myName;
  }

  @SuppressWarnings("unchecked")
  public @NotNull List<T> getExtensionList() {
    // Loads each name once for the whole run and never reloads, unlike IntelliJ, which drops its
    // cache when plug-ins load or unload.
    return (List<T>)ourExtensions.computeIfAbsent(myName, ExtensionPointName::load);
  }

  public boolean hasAnyExtensions() {
    return !getExtensionList().isEmpty();
  }

  /** Runs the consumer on each extension; a failure of one does not stop the others. */
  public void forEachExtensionSafe(@NotNull java.util.function.Consumer<? super T> consumer) {
    for (T extension : getExtensionList()) {
      try {
        consumer.accept(extension);
      }
      catch (RuntimeException e) {
        // Logs every runtime exception, cancellation included, and lets errors through, unlike
        // IntelliJ, which rethrows cancellation and logs other throwables.
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(String.valueOf(e.getMessage()), e);
      }
    }
  }

  public T @NotNull [] getExtensions() {
    return (T[])getExtensionList().toArray();
  }

  private static List<?> load(String name) {
    PluginXml xml = PluginXml.getInstance();
    Element point = xml.getExtensionPoint(name);
    if (point == null) throw new IllegalArgumentException("Unknown extension point " + name);
    List<Object> result = new ArrayList<>();
    for (Element element : xml.getExtensions(name)) {
      if (point.hasAttribute("beanClass")) {
        Object bean = ExtensionBean.instantiate(point.getAttribute("beanClass"));
        if (bean instanceof ExtensionBean extensionBean) extensionBean.bind(element);
        else ExtensionBean.bindFields(bean, element);
        result.add(bean);
      }
      else {
        for (String attribute : List.of("implementation", "implementationClass", "instance", "class")) {
          if (element.hasAttribute(attribute)) {
            result.add(ExtensionBean.instantiate(element.getAttribute(attribute)));
            break;
          }
        }
      }
    }
    return result;
  }
}
