package com.intellij.jpa.jpb.model.backend.ed.annotation;

import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ExpressionParameter;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * An annotation that the entity model writes into source code.
 */
public abstract class Annotation {
  /** Whether the annotation belongs on the attribute of the entity. */
  public abstract boolean isInsert(EntityAttribute attribute, Entity entity);

  /** The annotation with the attributes that the entity attribute calls for. */
  public abstract AnnotationModel generateModel(EntityAttribute attr, Entity entity, Project project);

  /** The annotation with the given parameters, as source text by name. */
  public AnnotationModel generateModel(EntityAttribute attr, Entity entity, LinkedHashMap<String, String> params, Project project) {
    var builder = AnnotationModel.builder(getFqn(project, entity.getModule()));
    params.forEach((name, value) -> builder.add(name, new ExpressionParameter(value)));
    return builder.build();
  }

  /**
   * Whether an annotation written with the existing parameters is to change to the generated ones: they differ in the
   * attributes the description knows (in all, where it does not tell them).
   */
  public boolean isChangeParams(EntityAttribute attribute, LinkedHashMap<String, String> existing, LinkedHashMap<String, String> generated,
                                Module module) {
    List<String> known = knownAttributes(attribute);
    for (String name : known != null ? known : union(existing.keySet(), generated.keySet())) {
      if (!java.util.Objects.equals(existing.get(name), generated.get(name))) return true;
    }
    return false;
  }

  private static List<String> union(java.util.Set<String> a, java.util.Set<String> b) {
    java.util.Set<String> all = new java.util.LinkedHashSet<>(a);
    all.addAll(b);
    return List.copyOf(all);
  }

  /** The annotation attributes this description writes; null when it does not tell them. */
  public List<String> knownAttributes(EntityAttribute attribute) {
    return null;
  }

  /** The simple name of the annotation. */
  public abstract String getName();

  public abstract String getFqn(Project project, Module module);

  /** Whether an annotation already written is brought in line with the model (else it is only added or removed). */
  public boolean isModify() {
    return true;
  }

  /** Whose annotation it is: the persistence and validation APIs are in the javax or the jakarta namespace. */
  public enum Vendor {
    JAVAX_JAKARTA_PERSISTENCE, JAVAX_JAKARTA_VALIDATION
  }

  /** How the source language writes an array of annotation values. */
  public enum GenerationStrategy {
    JAVA("{", "}"), KOTLIN("[", "]");

    private final String myStartArrayToken;
    private final String myEndArrayToken;

    GenerationStrategy(String startArrayToken, String endArrayToken) {
      myStartArrayToken = startArrayToken;
      myEndArrayToken = endArrayToken;
    }

    public String getStartArrayToken() {
      return myStartArrayToken;
    }

    public String getEndArrayToken() {
      return myEndArrayToken;
    }
  }
}
