/*
 * Static helpers for writing attribute annotations. They quote text as a string literal, test
 * whether an attribute's type is a persistent entity, and build the registry of attribute
 * annotation descriptions, keyed by simple name. In that registry, each mapping annotation is
 * paired with a predicate over the attribute. The column-like entries receive the project, so they
 * can resolve the javax or jakarta namespace of the module.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation;

import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.HibernateColumnDefaultAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaColumnAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaJoinColumnAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaJoinTableAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaMappingAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.MapsIdAnnotation;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnnotationHelper {
  private AnnotationHelper() {
  }

  /** The text as a Java string literal; null as the empty string. */
  public static @NotNull String wrap(@Nullable String text) {
    // notNullize turns null into the empty string, so null yields "" (two quote marks). Quotes
    // inside the text are escaped: a"b becomes "a\"b" in quotes.
    return "\"" + StringUtil.escapeStringCharacters(StringUtil.notNullize(text)) + "\"";
  }

  /** Whether the attribute refers to an entity (not to an embeddable or a mapped superclass). */
  public static boolean isEntity(@NotNull EntityAttribute attribute) {
    // The pattern binds the type as an Entity. A type that is not an Entity gives false, and so
    // does an Entity that is not persistent.
    return attribute.getType() instanceof Entity entity && entity.isPersistentEntity();
  }

  /** The attribute annotations the entity model writes, by simple name, in the order they are written on an attribute. */
  public static @NotNull Map<String, Annotation> getAttrAnnotations(@NotNull Project project) {
    // Id and EmbeddedId split on isEmbedded, so an id attribute matches exactly one of them.
    // Embedded excludes ids and element collections, so an embedded id gets only EmbeddedId. Each
    // association annotation needs a non-transient attribute with its matching cardinality.
    // Transient comes last in the writing order.
    List<Annotation> annotations = List.of(
      new JpaMappingAnnotation(JpaAttributeAnnotation.Id, a -> a.isId() && !a.isEmbedded()),
      new JpaMappingAnnotation(JpaAttributeAnnotation.EmbeddedId, a -> a.isId() && a.isEmbedded()),
      new JpaMappingAnnotation(JpaAttributeAnnotation.ManyToOne, a -> !a.isTransient() && a.getCardinality() == Cardinality.MANY_TO_ONE),
      new JpaMappingAnnotation(JpaAttributeAnnotation.OneToOne, a -> !a.isTransient() && a.getCardinality() == Cardinality.ONE_TO_ONE),
      new JpaMappingAnnotation(JpaAttributeAnnotation.OneToMany, a -> !a.isTransient() && a.getCardinality() == Cardinality.ONE_TO_MANY),
      new JpaMappingAnnotation(JpaAttributeAnnotation.ManyToMany, a -> !a.isTransient() && a.getCardinality() == Cardinality.MANY_TO_MANY),
      new JpaMappingAnnotation(JpaAttributeAnnotation.ElementCollection, a -> !a.isTransient() && a.isElementCollection()),
      new JpaMappingAnnotation(JpaAttributeAnnotation.Embedded, a -> !a.isTransient() && !a.isId() && a.isEmbedded() && !a.isElementCollection()),
      new MapsIdAnnotation(),
      new JpaColumnAnnotation(project),
      new JpaJoinColumnAnnotation(project),
      new JpaJoinTableAnnotation(project),
      new HibernateColumnDefaultAnnotation(project),
      new JpaMappingAnnotation(JpaAttributeAnnotation.Transient, EntityAttribute::isTransient));
    // LinkedHashMap keeps the list's order, which callers read as the writing order.
    Map<String, Annotation> result = new LinkedHashMap<>();
    // If two descriptions share a name, the later one replaces the earlier but keeps the earlier
    // one's position.
    for (Annotation annotation : annotations) result.put(annotation.getName(), annotation);
    return result;
  }
}
