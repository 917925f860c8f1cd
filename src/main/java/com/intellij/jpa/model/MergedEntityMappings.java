/*
 * Merges a persistence unit's annotation-based mappings with its mapping files into one view.
 * Annotated classes are kept only where the unit includes them, mapping-file objects follow them,
 * and repeats are dropped. Lookups go through that merged list, while the file manager, validity
 * and identifying element come from the unit or the annotation mappings.
 */
package com.intellij.jpa.model;

import com.intellij.jpa.model.common.persistence.mapping.EntityMappings;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.xml.MergedObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The mappings of one persistence unit: the annotated classes it manages, then the classes of its mapping files.
 */
public final class MergedEntityMappings implements EntityMappings, MergedObject<PersistenceMappings> {
  private final PersistencePackage myUnit;
  private final EntityMappings myAnnotationMappings;
  private final List<? extends PersistenceMappings> myMappingFiles;

  public MergedEntityMappings(@NotNull PersistencePackage unit, @NotNull EntityMappings annotationMappings,
                              @NotNull List<? extends PersistenceMappings> mappingFiles) {
    myUnit = unit;
    myAnnotationMappings = annotationMappings;
    myMappingFiles = mappingFiles;
  }

  @Override
  public @NotNull List<PersistenceMappings> getImplementations() {
    // A fresh list on each call, with the annotation mappings always first and the mapping files
    // after them in their given order.
    List<PersistenceMappings> result = new ArrayList<>();
    result.add(myAnnotationMappings);
    result.addAll(myMappingFiles);
    return result;
  }

  @Override
  public @NotNull List<? extends PersistentObject> getPersistentObjects() {
    // LinkedHashSet keeps annotation objects ahead of mapping-file objects and drops an object
    // that comes back twice by equals.
    Set<PersistentObject> result = new LinkedHashSet<>();
    for (PersistentObject object : myAnnotationMappings.getPersistentObjects()) {
      PsiClass psiClass = object.getClazz().getValue();
      // A class that does not resolve is skipped, and the unit's includesClass decides which
      // annotated classes count.
      if (psiClass != null && myUnit.includesClass(psiClass)) result.add(object);
    }
    // Mapping-file objects are added without the includesClass test.
    for (PersistenceMappings mappings : myMappingFiles) result.addAll(mappings.getPersistentObjects());
    return new ArrayList<>(result);
  }

  @Override
  public @Nullable PersistentObject findPersistentObject(@NotNull PsiClass psiClass) {
    // Rebuilds the whole merged list on every call and compares classes by identity, so where both
    // sources map one class, the annotation object wins.
    return getPersistentObjects().stream().filter(o -> o.getClazz().getValue() == psiClass).findFirst().orElse(null);
  }

  @Override
  public @Nullable PsiFile getContainingFile() {
    return null;
  }

  @Override
  public @NotNull PsiManager getPsiManager() {
    return myAnnotationMappings.getPsiManager();
  }

  @Override
  public boolean isValid() {
    // The mapping files are not consulted here.
    return myUnit.isValid() && myAnnotationMappings.isValid();
  }

  @Override
  public @Nullable PsiElement getIdentifyingPsiElement() {
    return myUnit.getIdentifyingPsiElement();
  }
}
