package com.intellij.jpa.jpb.model.backend.ed.indexing;

import com.intellij.jpa.jpb.model.ed.JpaAnnotationHelper;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the entity classes of a project: those annotated with the javax or the jakarta Entity annotation.
 */
public final class EntitySearch {
  private static final List<String> ENTITY_ANNOTATIONS = List.of("javax.persistence.Entity", "jakarta.persistence.Entity");
  private static final List<String> MODEL_ANNOTATIONS = List.of(
    "javax.persistence.Entity", "jakarta.persistence.Entity", "javax.persistence.MappedSuperclass", "jakarta.persistence.MappedSuperclass",
    "javax.persistence.Embeddable", "jakarta.persistence.Embeddable");

  private final Project myProject;

  public EntitySearch(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull EntitySearch getInstance(@NotNull Project project) {
    return project.getService(EntitySearch.class);
  }

  public @NotNull Collection<PsiClass> getEntities(@NotNull GlobalSearchScope scope) {
    Set<PsiClass> result = new LinkedHashSet<>();
    for (String annotation : ENTITY_ANNOTATIONS) {
      result.addAll(JpaAnnotationHelper.findAnnotatedClasses(annotation, scope, myProject));
    }
    return result;
  }

  /** The entity class of that qualified name, or null where there is none. */
  public @Nullable PsiClass findByQualifiedName(@NotNull String fqn) {
    PsiClass psiClass = JavaPsiFacade.getInstance(myProject).findClass(fqn, GlobalSearchScope.allScope(myProject));
    return psiClass != null && ENTITY_ANNOTATIONS.stream().anyMatch(psiClass::hasAnnotation) ? psiClass : null;
  }

  /** The models of the project's entities, mapped superclasses and embeddables. */
  public @NotNull List<Entity> getAllWrapEntities() {
    Set<PsiClass> classes = new LinkedHashSet<>();
    for (String annotation : MODEL_ANNOTATIONS) {
      classes.addAll(JpaAnnotationHelper.findAnnotatedClasses(annotation, GlobalSearchScope.projectScope(myProject), myProject));
    }
    return classes.stream().<Entity>map(EntityPsi::getInstance).toList();
  }

  /** The class of an entity model, by its qualified name. */
  public @Nullable PsiClass findEntityPsiClass(@Nullable Entity entity) {
    String fqn = entity == null ? null : entity.getFqn();
    return fqn == null ? null : JavaPsiFacade.getInstance(myProject).findClass(fqn, GlobalSearchScope.allScope(myProject));
  }

  /** The entity classes of the project's sources. */
  public @NotNull Collection<PsiClass> getProjectEntities() {
    return getEntities(GlobalSearchScope.projectScope(myProject));
  }

  /** The entity class of the project with that entity name (the one its @Entity gives, else its class name). */
  public @Nullable PsiClass findByName(@NotNull String name) {
    for (PsiClass psiClass : getProjectEntities()) {
      String entityName = EntityPsi.getInstance(psiClass).getName();
      if (name.equals(entityName == null || entityName.isEmpty() ? psiClass.getName() : entityName)) return psiClass;
    }
    return null;
  }
}
