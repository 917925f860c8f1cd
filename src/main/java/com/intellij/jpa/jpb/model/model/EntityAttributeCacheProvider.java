/*
 * Reads a field's @Column name, its @JoinColumns and its @JoinTable as plain values and keeps each
 * one in the IDE's cached-value store on the field itself, so repeated reads by the attribute
 * models are cheap. Every entry depends on the global PSI modification count, so any PSI change in
 * the project drops all of them and the next call reads the annotations again. It is a project
 * service with no state of its own.
 */
package com.intellij.jpa.jpb.model.model;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiField;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.COLUMN_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.JOIN_TABLE_ANNO;

/**
 * The mapping values of fields as their annotations give them, each cached on its field until the project's PSI changes.
 */
public final class EntityAttributeCacheProvider {
  private static final String[] JOIN_COLUMNS = JavaeeClass.create("javax.persistence.JoinColumns").all();

  public static @NotNull EntityAttributeCacheProvider getInstance(@NotNull Project project) {
    return project.getService(EntityAttributeCacheProvider.class);
  }

  /** The name of the field's @Column, or null. */
  public @Nullable String getColumnNameValue(@NotNull PsiField field) {
    return CachedValuesManager.getCachedValue(field, () -> CachedValueProvider.Result.create(
      EntityImpl.stringValue(field, COLUMN_ANNO.all(), "name"), PsiModificationTracker.MODIFICATION_COUNT));
  }

  /** The @JoinColumn annotations that the field's @JoinColumns holds; a lone @JoinColumn describes the attribute's column. */
  public @NotNull List<JoinColumn> getJoinColumns(@NotNull PsiField field) {
    return CachedValuesManager.getCachedValue(field, () -> {
      // Only @JoinColumns is read here, so a @JoinColumn written alone on the field yields an
      // empty list. Of several matches, the first is used.
      List<PsiAnnotation> columns = AnnotationUtil.findAllAnnotations(field, List.of(JOIN_COLUMNS), false);
      return CachedValueProvider.Result.create(columns.isEmpty() ? List.of() : joinColumns(columns.get(0), "value"),
                                               PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  /** The field's @JoinTable, or {@link JoinTable#NULL_ANNOTATION}. */
  public @NotNull JoinTable getJoinTable(@NotNull PsiField field) {
    return CachedValuesManager.getCachedValue(field, () -> {
      List<PsiAnnotation> tables = AnnotationUtil.findAllAnnotations(field, List.of(JOIN_TABLE_ANNO.all()), false);
      // Without @JoinTable, the shared NULL_ANNOTATION stands for it. Otherwise the name and both
      // column lists are read from the first match, and each may be null or empty.
      JoinTable table = tables.isEmpty() ? JoinTable.NULL_ANNOTATION : new JoinTable(EntityImpl.stringValue(tables.get(0), "name"),
        joinColumns(tables.get(0), "joinColumns"), joinColumns(tables.get(0), "inverseJoinColumns"));
      return CachedValueProvider.Result.create(table, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  /** The @JoinColumn annotations of an attribute of the annotation: one, or an array of them. */
  private static List<JoinColumn> joinColumns(PsiAnnotation annotation, String attribute) {
    // findDeclaredAttributeValue sees only what is written, so a default is never read. An array
    // gives its elements, a single value gives a one-element array, and an absent value gives
    // none.
    PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue(attribute);
    PsiAnnotationMemberValue[] values = value instanceof PsiArrayInitializerMemberValue array ? array.getInitializers()
                                        : value == null ? new PsiAnnotationMemberValue[0] : new PsiAnnotationMemberValue[]{value};
    // Elements that are not annotations, such as a constant reference, are dropped. Example:
    // joinColumns = @JoinColumn(name = "a_id") gives one JoinColumn with name a_id and a null
    // referenced column.
    return Arrays.stream(values).filter(PsiAnnotation.class::isInstance)
      .map(column -> new JoinColumn(EntityImpl.stringValue((PsiAnnotation)column, "name"), EntityImpl.stringValue((PsiAnnotation)column, "referencedColumnName"))).toList();
  }
}
