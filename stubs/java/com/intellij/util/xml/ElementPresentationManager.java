// Stands in for the IDE host: the name and icon of a model element, from its getName() and its type's @Presentation.
package com.intellij.util.xml;

import com.intellij.ide.presentation.Presentation;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;

public final class ElementPresentationManager {
  private ElementPresentationManager() {
  }

  public static @Nullable String getElementName(@Nullable Object element) {
    if (element == null) return null;
    try {
      Method getName = element.getClass().getMethod("getName");
      getName.setAccessible(true);
      Object name = getName.invoke(element);
      return name instanceof GenericValue<?> value ? value.getStringValue() : name instanceof String string ? string : null;
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  /** The icon named by the first @Presentation found on the element's class, its superclasses and interfaces. */
  public static @Nullable Icon getIcon(@Nullable Object element) {
    if (element == null) return null;
    Deque<Class<?>> queue = new ArrayDeque<>();
    queue.add(element.getClass());
    while (!queue.isEmpty()) {
      Class<?> type = queue.poll();
      Presentation presentation = type.getDeclaredAnnotation(Presentation.class);
      if (presentation != null && !presentation.icon().isEmpty()) return loadIcon(presentation.icon());
      if (type.getSuperclass() != null) queue.add(type.getSuperclass());
      queue.addAll(java.util.List.of(type.getInterfaces()));
    }
    return null;
  }

  /** Reads a static field named like "icons.SomeIcons.Group.Name": a top-level class, then nested classes, then the field. */
  private static @Nullable Icon loadIcon(String path) {
    String[] parts = path.split("\\.");
    for (int outerEnd = parts.length - 1; outerEnd > 0; outerEnd--) {
      StringBuilder name = new StringBuilder(String.join(".", java.util.Arrays.copyOfRange(parts, 0, outerEnd)));
      for (int i = outerEnd; i < parts.length - 1; i++) name.append('$').append(parts[i]);
      try {
        return (Icon)Class.forName(name.toString(), true, ElementPresentationManager.class.getClassLoader()).getField(parts[parts.length - 1]).get(null);
      }
      catch (ReflectiveOperationException ignored) {
      }
    }
    return null;
  }
}
