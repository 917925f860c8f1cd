package com.intellij.jpa.facet;

import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.AnnotationEntityMappings;
import com.intellij.jpa.model.common.persistence.mapping.EntityMappings;
import com.intellij.jpa.model.xml.persistence.PersistenceUnit;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.psi.util.PsiNameHelper;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The JPA configuration of a module: an explicit JPA facet, or the one implied by its JPA libraries. Its units come
 * from its persistence.xml descriptors, its mappings from the module's annotated classes.
 */
public interface JpaModuleConfiguration extends PersistenceFacet, UserDataHolder {
  @Nullable String getDefaultJPAProviderName();

  @Override
  default @NotNull List<PersistenceUnit> getPersistenceUnits() {
    List<PersistenceUnit> result = new ArrayList<>();
    for (ConfigFile descriptor : getDescriptors()) {
      var xmlFile = descriptor.getXmlFile();
      if (xmlFile != null) result.addAll(PersistenceUnit.getUnits(xmlFile.getRootTag()));
    }
    return result;
  }

  @Override
  default @NotNull EntityMappings getAnnotationEntityMappings() {
    return new AnnotationEntityMappings(getModule());
  }

  @Override
  default @NotNull ModelValidator getModelValidator(@Nullable PersistencePackage unit) {
    return (object, name) -> {
      if (!PsiNameHelper.getInstance(getModule().getProject()).isIdentifier(name)) return JpaMessages.message("validation.not.identifier", name);
      for (PersistentAttribute attribute : object.getObjectModelHelper().getAttributes()) {
        if (name.equals(attribute.getName().getValue())) return JpaMessages.message("validation.attribute.exists", name);
      }
      return null;
    };
  }
}
