package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Properties;

/**
 * What a persistence unit declares: its provider, classes, mapping files, data source and properties.
 */
public interface PersistenceUnitModelHelper {
  GenericValue<Boolean> getExcludeUnlistedClasses();

  @Nullable String getPersistenceProviderName();

  /** Mappings the unit has besides its mapping files. */
  @Nullable PersistenceMappings getAdditionalMapping();

  /** The mapping files the unit lists, as mappings of that type; a file that is missing or of another kind has a null value. */
  <V extends PersistenceMappings> @NotNull List<? extends GenericValue<V>> getMappingFiles(Class<V> type);

  @NotNull List<? extends GenericValue<PsiFile>> getJarFiles();

  @NotNull List<? extends GenericValue<PsiClass>> getClasses();

  @NotNull List<? extends GenericValue<PsiPackage>> getPackages();

  @Nullable GenericValue<String> getDataSourceName();

  @NotNull Properties getPersistenceUnitProperties();
}
