/*
 * Gives explicit and implied JPA configurations shared default behavior, built on getDescriptors
 * and getModule. Units are parsed from descriptor files. Each unit's mappings merge the module's
 * annotations with default and declared mapping files. A model validator checks proposed attribute
 * names.
 */
package com.intellij.jpa.facet;

import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.MergedEntityMappings;
import com.intellij.jpa.model.annotations.mapping.AnnotationEntityMappings;
import com.intellij.jpa.model.implicit.VirtualPersistenceUnit;
import com.intellij.jpa.model.common.persistence.mapping.EntityMappings;
import com.intellij.jpa.model.xml.persistence.PersistenceUnit;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.GenericValue;
import icons.JavaUltimateIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

/**
 * The JPA configuration of a module: an explicit JPA facet, or the one implied by its JPA libraries. Its units come
 * from its persistence.xml descriptors, its mappings from the module's annotated classes.
 */
public interface JpaModuleConfiguration extends PersistenceFacet, UserDataHolder {
  @Nullable String getDefaultJPAProviderName();

  /** The units of its persistence.xml descriptors; without a descriptor, one unit of the module's own settings. */
  @Override
  default @NotNull List<PersistencePackage> getPersistenceUnits() {
    // With no descriptors the module still gets a single virtual unit, and each call creates a new
    // one.
    if (getDescriptors().isEmpty()) return List.of(new VirtualPersistenceUnit(this));
    List<PersistencePackage> result = new ArrayList<>();
    for (ConfigFile descriptor : getDescriptors()) {
      var xmlFile = descriptor.getXmlFile();
      // Descriptors whose XML file does not resolve are skipped, so the list can be empty even
      // when descriptors exist.
      if (xmlFile != null) result.addAll(PersistenceUnit.getUnits(xmlFile.getRootTag()));
    }
    return result;
  }

  @Override
  default @NotNull EntityMappings getAnnotationEntityMappings() {
    return new AnnotationEntityMappings(getModule());
  }

  @Override
  default PersistenceMappings getEntityMappings(@NotNull PersistencePackage unit) {
    // Only units this configuration itself lists get mappings; any other unit gives null. The
    // check runs against a freshly built list, so it depends on the units' equality.
    if (!getPersistenceUnits().contains(unit)) return null;
    // Default orm.xml mappings come first, then declared mapping files in order. Unresolved values
    // are skipped, as is any file already present, so an orm.xml that is also declared appears
    // only once.
    List<PersistenceMappings> mappingFiles = new ArrayList<>(getDefaultEntityMappings(unit));
    for (GenericValue<PersistenceMappings> mappingFile : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
      if (mappingFile.getValue() != null && !mappingFiles.contains(mappingFile.getValue())) mappingFiles.add(mappingFile.getValue());
    }
    return new MergedEntityMappings(unit, getAnnotationEntityMappings(), mappingFiles);
  }

  @Override
  default @NotNull List<PersistenceMappings> getDefaultEntityMappings(@NotNull PersistencePackage unit) {
    // Looks up META-INF/orm.xml in the module whatever the unit is, so every unit gets the same
    // default.
    PersistenceMappings mappings = PersistenceUnit.findMappings(getModule(), "META-INF/orm.xml", PersistenceMappings.class);
    return mappings == null ? List.of() : List.of(mappings);
  }

  @Override
  default @NotNull Icon getIcon() {
    return JavaUltimateIcons.Javaee.JpaFacet;
  }

  @Override
  default @NotNull ModelValidator getModelValidator(@Nullable PersistencePackage unit) {
    return (object, name) -> {
      // A name that is not a Java identifier is rejected before duplicates are checked. The
      // validator returns a message on failure and null when the name is acceptable.
      if (!PsiNameHelper.getInstance(getModule().getProject()).isIdentifier(name)) return JpaMessages.message("validation.not.identifier", name);
      for (PersistentAttribute attribute : object.getObjectModelHelper().getAttributes()) {
        // The match against each attribute's name value is exact and case-sensitive.
        if (name.equals(attribute.getName().getValue())) return JpaMessages.message("validation.attribute.exists", name);
      }
      return null;
    };
  }
}
