/*
 * Serves as the base class for query-language PSI nodes such as clauses, and holds static helpers
 * for type inference. getQlTypeByPsiType maps a Java type to a QlType by checking, in order,
 * primitives, arrays, a few exact class names, boxed wrappers, date/time classes, maps, lists and
 * other collections, and finally persistent entity classes. It recurses into array components and
 * generic type arguments, so element types are typed as deeply as they can be resolved.
 * getFirstElementType reads the element type of a node's first AST child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlNumericType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class QlCompositeElementImpl extends ASTWrapperPsiElement {
  /**
   * Canonical names of raw class types that map to DATETIME; the lookup is by exact erased name,
   * so a class not listed here is not recognized even if it extends one that is.
   */
  private static final Set<String> DATETIME_CLASSES = Set.of(
    "java.util.Date", "java.util.Calendar", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp",
    "java.time.LocalDate", "java.time.LocalTime", "java.time.LocalDateTime", "java.time.OffsetDateTime",
    "java.time.OffsetTime", "java.time.ZonedDateTime", "java.time.Instant");
  /**
   * Names treated as collections indexed by NUMBER, like arrays; tested before COLLECTIONS so
   * these get the indexed type.
   */
  private static final Set<String> INDEXED_COLLECTIONS = Set.of("java.util.List", "java.util.ArrayList", "java.util.LinkedList");
  /**
   * Names mapped to an unindexed QlCollectionType when their single type argument has a QlType.
   */
  private static final Set<String> COLLECTIONS = Set.of("java.util.Collection", "java.util.Set", "java.util.HashSet",
                                                        "java.util.LinkedHashSet", "java.util.SortedSet", "java.util.TreeSet");
  /**
   * Names that become indexed collections keyed by their key type when both type arguments have a
   * QlType.
   */
  private static final Set<String> MAPS = Set.of("java.util.Map", "java.util.HashMap", "java.util.LinkedHashMap",
                                                 "java.util.SortedMap", "java.util.TreeMap");

  public QlCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The query-language kind of a Java type: numbers, strings, booleans, date/time values and collections (with their
   * element types); null for anything else.
   */
  public static @Nullable QlType getQlTypeByPsiType(@Nullable PsiType psiType) {
    if (psiType == null) return null;
    // boolean becomes BOOLEAN and char a STRING; every other primitive goes to numericType, which
    // returns null if no numeric type matches.
    if (psiType instanceof PsiPrimitiveType primitive) {
      if (primitive.equals(PsiTypes.booleanType())) return QlType.BOOLEAN;
      if (primitive.equals(PsiTypes.charType())) return QlType.STRING;
      return numericType(primitive);
    }
    // An array is indexed by NUMBER, so String[] gives an indexed collection of STRING; when the
    // component type maps to null the untyped COLLECTION is returned instead.
    if (psiType instanceof PsiArrayType array) {
      QlType component = getQlTypeByPsiType(array.getComponentType());
      return component == null ? QlType.COLLECTION : new QlIndexedCollectionType(QlType.NUMBER, component);
    }
    // Type kinds other than class types, such as wildcards, get no QlType.
    if (!(psiType instanceof PsiClassType classType)) return null;
    // All name lookups use the erased canonical name, e.g. java.util.List for List<String>; the
    // type arguments are kept apart in parameters.
    String name = classType.rawType().getCanonicalText();
    PsiType[] parameters = classType.getParameters();
    // Exact matches for a few classes return at once; the empty default lets every other name fall
    // through to the checks below.
    switch (name) {
      case "java.lang.String", "java.lang.Character" -> {
        return QlType.STRING;
      }
      case "java.lang.Boolean" -> {
        return QlType.BOOLEAN;
      }
      case "java.math.BigDecimal" -> {
        return QlNumericType.BIG_DECIMAL;
      }
      case "java.math.BigInteger" -> {
        return QlNumericType.BIG_INTEGER;
      }
      case "java.lang.Number" -> {
        return QlType.NUMBER;
      }
      default -> {
      }
    }
    // Boxed wrappers not matched above, such as Integer, are unboxed and resolved through the
    // primitive branch, so Integer and int get the same numeric type.
    PsiPrimitiveType unboxed = PsiPrimitiveType.getUnboxedType(classType);
    if (unboxed != null) return getQlTypeByPsiType(unboxed);
    if (DATETIME_CLASSES.contains(name)) return QlType.DATETIME;
    // Map<String, Integer> gives an indexed collection with STRING keys and the int numeric type
    // as value; a raw map, or one with an argument that maps to null, gives COLLECTION.
    if (MAPS.contains(name)) {
      QlType key = parameters.length == 2 ? getQlTypeByPsiType(parameters[0]) : null;
      QlType value = parameters.length == 2 ? getQlTypeByPsiType(parameters[1]) : null;
      return key == null || value == null ? QlType.COLLECTION : new QlIndexedCollectionType(key, value);
    }
    // Exactly one type argument is required: List<Long> gives an indexed collection of the long
    // numeric type, Set<String> a QlCollectionType of STRING, and a raw List plain COLLECTION.
    boolean indexed = INDEXED_COLLECTIONS.contains(name);
    if (indexed || COLLECTIONS.contains(name)) {
      QlType component = parameters.length == 1 ? getQlTypeByPsiType(parameters[0]) : null;
      if (component == null) return QlType.COLLECTION;
      return indexed ? new QlIndexedCollectionType(QlType.NUMBER, component) : new QlCollectionType(component);
    }
    // Last resort: a class that resolves and has a persistent-object model is ENTITY; unresolved
    // or unmapped classes give null.
    PsiClass psiClass = classType.resolve();
    return psiClass != null && PersistentObjectImpl.getPersistentObject(psiClass) != null ? QlType.ENTITY : null;
  }

  /**
   * Linear search of QlNumericType.ALL for the entry whose PsiType equals this primitive; returns
   * null when none matches.
   */
  private static QlType numericType(PsiPrimitiveType primitive) {
    for (QlType type : QlNumericType.ALL) {
      if (type instanceof QlNumericType numeric && numeric.getPsiType().equals(primitive)) return numeric;
    }
    return null;
  }

  /** The type of the element's first child node: the keyword that opens a function or an aggregate. */
  public static @Nullable IElementType getFirstElementType(@NotNull PsiElement element) {
    // Returns null instead of throwing when the element has no AST node or the node has no
    // children.
    ASTNode first = element.getNode() == null ? null : element.getNode().getFirstChildNode();
    return first == null ? null : first.getElementType();
  }
}
