package com.intellij.jpa.jpb.model.model;

import com.intellij.jpa.jpb.model.util.EntityUtil;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.jpa.model.xml.mapping.XmlEntityMappings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.TABLE_ANNO;

/**
 * The entity model of a class, read from its source: its names, its mapping annotation and the attributes of its fields.
 */
public class EntityPsi implements Entity {
  private final PsiClass myPsiClass;

  protected EntityPsi(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /** The model of a class: one per class. */
  public static @NotNull EntityPsi getInstance(@NotNull PsiClass psiClass) {
    return EntityUtil.ra(() -> CachedValuesManager.getCachedValue(
      psiClass, () -> CachedValueProvider.Result.create(new EntityPsi(psiClass), psiClass.getNavigationElement())));
  }

  @Override
  public String getClassName() {
    return myPsiClass.getName();
  }

  /** Its class name, as lists show it. */
  @Override
  public String toString() {
    return getClassName();
  }

  @Override
  public String getFqn() {
    return myPsiClass.getQualifiedName();
  }

  @Override
  public boolean isPersistentEntity() {
    return EntityImpl.ENTITY_META.getJamElement(myPsiClass) != null;
  }

  @Override
  public boolean isEmbeddable() {
    return EmbeddableImpl.EMBEDDABLE_META.getJamElement(myPsiClass) != null;
  }

  @Override
  public boolean isMappedSuperclass() {
    return EntityUtil.isMappedSuperclass(myPsiClass);
  }

  /** An attribute for each field the class declares, static ones aside; transient ones are not persistent. */
  @Override
  public List<EntityAttribute> getAttributes() {
    List<EntityAttribute> attributes = new ArrayList<>();
    for (PsiField field : myPsiClass.getFields()) {
      if (!field.hasModifierProperty(PsiModifier.STATIC)) attributes.add(EntityAttributePsi.getInstance(field));
    }
    return attributes;
  }

  /** Its attributes after those of the entity or mapped superclass it extends. */
  @Override
  public List<EntityAttribute> getAllAttributes() {
    PsiClass superClass = myPsiClass.getSuperClass();
    if (superClass == null || PersistentObjectImpl.getPersistentObject(superClass) == null) return getAttributes();
    List<EntityAttribute> attributes = new ArrayList<>(getInstance(superClass).getAllAttributes());
    attributes.addAll(getAttributes());
    return attributes;
  }

  public @NotNull PsiClass getPsiClass() {
    return myPsiClass;
  }

  @Override
  public @Nullable Module getModule() {
    return ModuleUtilCore.findModuleForPsiElement(myPsiClass);
  }

  @Override
  public @Nullable String getTable() {
    return EntityImpl.stringValue(myPsiClass, TABLE_ANNO.all(), "name");
  }

  /** Whether a mapping file of a unit of its module's facets maps the class. */
  @Override
  public boolean isRegisterInMetaData() {
    Module module = getModule();
    if (module == null) return false;
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(module)) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        for (XmlEntityMappings mappings : PersistenceCommonUtil.getDomEntityMappings(XmlEntityMappings.class, unit, facet)) {
          if (mappings.findPersistentObject(myPsiClass) != null) return true;
        }
      }
    }
    return false;
  }
}
