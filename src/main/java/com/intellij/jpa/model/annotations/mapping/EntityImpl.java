/*
 * An entity class read from its annotations. It also holds the stringValue helpers that other
 * mapped elements use to read annotation attributes. Name, table and named graphs are read from
 * source on each call. The inheritance strategy is taken from the nearest class up the superclass
 * chain that declares one.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jpa.model.common.persistence.mapping.Entity;
import com.intellij.jpa.model.common.persistence.mapping.Table;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.INHERITANCE_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.NAMED_ENTITY_GRAPH_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.TABLE_ANNO;

/**
 * An @Entity class. Its name is the annotation's name, else the class's short name.
 */
public class EntityImpl extends EntityBaseImpl implements Entity, PersistentEntityModelHelper {
  /**
   * Each class carrying one of the ENTITY_ANNO names gets an EntityImpl wrapping it.
   */
  public static final JamClassMeta<EntityImpl> ENTITY_META = new JamClassMeta<>(EntityImpl::new, ENTITY_ANNO.all());

  EntityImpl(@NotNull PsiClass psiClass) {
    super(psiClass);
  }

  public @NotNull PsiClass getPsiClass() {
    return myClass;
  }

  /** The string value of an annotation's attribute: a string constant's value, another value as written. */
  public static @Nullable String stringValue(@NotNull PsiModifierListOwner owner, String @NotNull [] annotations, @NotNull String attribute) {
    // Names are tried in array order, and the first annotation giving a non-null value wins.
    for (String name : annotations) {
      PsiAnnotation annotation = owner.getAnnotation(name);
      String value = annotation == null ? null : stringValue(annotation, attribute);
      if (value != null) return value;
    }
    return null;
  }

  /**
   * A string constant yields its value and any other value yields its source text, so strategy =
   * InheritanceType.JOINED yields that text. When findAttributeValue finds nothing, the result is
   * null.
   */
  public static @Nullable String stringValue(@NotNull PsiAnnotation annotation, @NotNull String attribute) {
    PsiAnnotationMemberValue value = annotation.findAttributeValue(attribute);
    String text = AnnotationUtil.getStringAttributeValue(value);
    return text != null || value == null ? text : value.getText();
  }

  @Override
  public @NotNull GenericValue<String> getName() {
    String name = stringValue(myClass, ENTITY_ANNO.all(), "name");
    // An empty name counts as absent, so @Entity(name = "") on class Order gives Order.
    return name != null && !name.isEmpty() ? ReadOnlyGenericValue.getInstance(name) : super.getName();
  }

  @Override
  public @NotNull Table getTable() {
    // A fresh view per call; each value is null when there is no @Table or it lacks that
    // attribute.
    return new Table() {
      @Override
      public @NotNull GenericValue<String> getTableName() {
        return ReadOnlyGenericValue.getInstance(stringValue(myClass, TABLE_ANNO.all(), "name"));
      }

      @Override
      public @NotNull GenericValue<String> getSchema() {
        return ReadOnlyGenericValue.getInstance(stringValue(myClass, TABLE_ANNO.all(), "schema"));
      }
    };
  }

  /** Its @NamedEntityGraph annotations, also those inside @NamedEntityGraphs. */
  @Override
  public @NotNull List<NamedEntityGraphImpl> getNamedEntityGraphs() {
    List<NamedEntityGraphImpl> result = new ArrayList<>();
    // Each matching annotation is wrapped in a new NamedEntityGraphImpl; these compare equal
    // across calls by their annotation element.
    for (PsiAnnotation annotation : AnnotationUtil.findAllAnnotations(myClass, List.of(NAMED_ENTITY_GRAPH_ANNO.all()), false)) {
      result.add(new NamedEntityGraphImpl(PsiElementRef.real(annotation)));
    }
    return result;
  }

  @Override
  public @NotNull PersistentEntityModelHelper getObjectModelHelper() {
    // The entity serves as its own helper, so getInheritanceType below answers for it.
    return this;
  }

  @Override
  public @Nullable PersistenceInheritanceType getInheritanceType(@Nullable PersistentObject context) {
    // This class is checked first, then each superclass. The first one whose @Inheritance gives a
    // strategy value decides, and classes above it are not consulted.
    for (PsiClass c = myClass; c != null; c = c.getSuperClass()) {
      String strategy = stringValue(c, INHERITANCE_ANNO.all(), "strategy");
      if (strategy != null) {
        try {
          // Text such as InheritanceType.JOINED is cut after its last dot to JOINED for valueOf;
          // text without a dot has lastIndexOf -1 and is used whole.
          return PersistenceInheritanceType.valueOf(strategy.substring(strategy.lastIndexOf('.') + 1));
        }
        catch (IllegalArgumentException e) {
          // A name matching no constant ends the search with null instead of moving on to
          // superclasses.
          return null;
        }
      }
    }
    return null;
  }
}
