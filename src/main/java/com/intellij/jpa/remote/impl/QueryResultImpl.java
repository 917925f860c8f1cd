package com.intellij.jpa.remote.impl;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The rows of a select's result list, as text. A row of several selected values has a column for each, named by its
 * position; a selected object that is no plain value (text, number, date, enum …) has a column for each of its fields,
 * its superclasses' first, except those that shouldSkip names. An object a field refers to shows as "Class#id", its
 * @Id or @EmbeddedId field's or getter's value (of a lazy proxy, the id the proxy holds).
 */
public abstract class QueryResultImpl {
  private String[] myColumnNames;
  private List<String[]> myRows;

  protected abstract List<Object> getResultList();

  protected boolean shouldSkip(Class<?> type, String fieldName) {
    return false;
  }

  public String[] getColumnNames() {
    load();
    return myColumnNames;
  }

  public List<String[]> getRows() {
    load();
    return myRows;
  }

  private void load() {
    if (myRows != null) return;
    List<String> columns = new ArrayList<>();
    List<String> keys = new ArrayList<>();
    List<Map<String, String>> byKey = new ArrayList<>();
    for (Object item : getResultList()) {
      Object[] values = item instanceof Object[] array ? array : new Object[]{item};
      List<String> names = new ArrayList<>();
      List<String> cells = new ArrayList<>();
      for (int i = 0; i < values.length; i++) addCells(values[i], values.length > 1 ? String.valueOf(i + 1) : null, names, cells);
      Map<String, String> row = new HashMap<>();
      for (int i = 0; i < names.size(); i++) {
        String key = names.get(i) + "#" + Collections.frequency(names.subList(0, i), names.get(i));
        if (!keys.contains(key)) { keys.add(key); columns.add(names.get(i)); }
        row.put(key, cells.get(i));
      }
      byKey.add(row);
    }
    List<String[]> rows = new ArrayList<>();
    for (Map<String, String> row : byKey) rows.add(keys.stream().map(k -> row.getOrDefault(k, "")).toArray(String[]::new));
    myColumnNames = columns.toArray(new String[0]);
    myRows = rows;
  }

  private void addCells(Object value, String position, List<String> names, List<String> cells) {
    if (value == null || isPlain(value.getClass())) {
      names.add(position == null ? "value" : position);
      cells.add(text(value));
      return;
    }
    for (Field field : fields(value.getClass())) {
      if (shouldSkip(field.getType(), field.getName())) continue;
      names.add(position == null ? field.getName() : position + "." + field.getName());
      cells.add(text(read(field, value)));
    }
  }

  private List<Field> fields(Class<?> type) {
    Deque<Class<?>> hierarchy = new ArrayDeque<>();
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) hierarchy.push(c);
    List<Field> result = new ArrayList<>();
    for (Class<?> c : hierarchy) {
      for (Field field : c.getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) result.add(field);
      }
    }
    return result;
  }

  private static Object read(Field field, Object object) {
    try {
      field.setAccessible(true);
      return field.get(object);
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      return e.getClass().getSimpleName();
    }
  }

  private String text(Object value) {
    if (value == null || isPlain(value.getClass())) return String.valueOf(value);
    if (value instanceof Collection<?> collection) return collection.stream().map(this::text).collect(Collectors.joining(", ", "[", "]"));
    if (value instanceof Map<?, ?> map) return String.valueOf(map.size()) + " entries";
    String className = value.getClass().getSimpleName();
    if (className.contains("$")) className = className.substring(0, className.indexOf('$'));
    Object proxyId = proxyIdentifier(value);
    if (proxyId != null) return className + "#" + proxyId;
    for (Field field : fields(value.getClass())) {
      if (isId(field)) return className + "#" + read(field, value);
    }
    for (Method getter : value.getClass().getMethods()) {
      if (getter.getParameterCount() == 0 && isId(getter)) return className + "#" + get(getter, value);
    }
    return className;
  }

  /** Whether it is annotated @Id or @EmbeddedId, the id of its class (its field, or with property access, its getter). */
  private static boolean isId(AnnotatedElement element) {
    for (Annotation annotation : element.getAnnotations()) {
      String name = annotation.annotationType().getSimpleName();
      if (name.equals("Id") || name.equals("EmbeddedId")) return true;
    }
    return false;
  }

  private static Object get(Method getter, Object object) {
    try {
      return getter.invoke(object);
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      return e.getClass().getSimpleName();
    }
  }

  /** The identifier of an uninitialized Hibernate proxy, which keeps it in its lazy initializer, not in the @Id field. */
  private static Object proxyIdentifier(Object value) {
    try {
      Object initializer = value.getClass().getMethod("getHibernateLazyInitializer").invoke(value);
      return initializer.getClass().getMethod("getIdentifier").invoke(initializer);
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  private static boolean isPlain(Class<?> type) {
    return type.isPrimitive() || type.isEnum() || type.isArray() ||
           type.getName().startsWith("java.") && !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type);
  }
}
