/*
 * Answers persistence-unit queries for an implicit unit built from a JPA module configuration:
 * classes come from its annotation entity mappings, and most other lists are empty or null.
 * Properties come from property profiles gathered from every PersistenceUnitPropertiesProvider
 * extension, and the profile map is rebuilt on each call to getPropertiesSources or
 * getPersistenceUnitProperties. The active profile name is kept as user data on the configuration
 * object, not in this helper, so it outlives any one helper instance. Before properties are
 * returned, their keys are rewritten into the notation of the resolved persistence provider and
 * then resolved against the module.
 */
package com.intellij.jpa.model.implicit;

import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.PersistenceUnitPropertiesProvider;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaModuleConfiguration;
import com.intellij.jpa.model.common.persistence.mapping.EntityMappings;
import com.intellij.jpa.providers.HibernateProvider;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.containers.ContainerUtil.emptyList;
import static com.intellij.util.containers.ContainerUtil.map;

public class VirtualPersistenceUnitModelHelper implements PersistenceUnitModelHelper {

  /**
   * User-data key on the configuration under which the active profile location is stored.
   */
  private static final Key<String> PROPERTY_PROFILE_KEY = Key.create("virtual.unit.property.profile");
  /**
   * Profile location mapped to its properties; replaced wholesale by updatePropertyProfiles rather
   * than changed in place.
   */
  private Map<String, Properties> myPropertyProfiles;

  private final JpaModuleConfiguration myFacet;

  /**
   * Use {@link #VirtualPersistenceUnitModelHelper(JpaModuleConfiguration)}
   */
  @Deprecated
  public VirtualPersistenceUnitModelHelper(JpaFacet jpaFacet) {
    this((JpaModuleConfiguration)jpaFacet);
  }

  public VirtualPersistenceUnitModelHelper(JpaModuleConfiguration facet) {
    myFacet = facet;
    // Starts empty, so setActivePropertyProfile(null) before any refresh stores null.
    myPropertyProfiles = new HashMap<>();
  }

  @Override
  public GenericValue<Boolean> getExcludeUnlistedClasses() {
    return ReadOnlyGenericValue.getInstance(false);
  }

  @Override
  public @Nullable String getPersistenceProviderName() {
    // Uses the registered provider matching the configured default name; if none matches, falls
    // back to the Hibernate provider lookup for the module.
    final JpaImplementationProvider provider = JpaUtil.findProviderByName(myFacet.getDefaultJPAProviderName());
    return provider != null ? provider.getProviderClassName(myFacet.getModule()) 
                            : HibernateProvider.getProvider(myFacet.getModule());
  }

  @Override
  public @Nullable PersistenceMappings getAdditionalMapping() {
    return null;
  }

  @Override
  public <V extends PersistenceMappings> @NotNull List<? extends GenericValue<V>> getMappingFiles(Class<V> type) {
    return emptyList();
  }

  public @NotNull List<? extends PersistenceListener> getPersistentListeners() {
    return emptyList();
  }

  @Override
  public @NotNull List<? extends GenericValue<PsiFile>> getJarFiles() {
    return emptyList();
  }

  @Override
  public @NotNull List<? extends GenericValue<PsiClass>> getClasses() {
    final EntityMappings mappings = myFacet.getAnnotationEntityMappings();
    if (mappings == null) return emptyList();
    // One entry per persistent object in the annotation mappings, each being that object's class
    // value.
    return map(mappings.getPersistentObjects(), persistentObject -> persistentObject.getClazz());
  }

  @Override
  public @NotNull List<? extends GenericValue<PsiPackage>> getPackages() {
    return emptyList();
  }

  @Override
  public @Nullable GenericValue<String> getDataSourceName() {
    return null;
  }

  public Set<String> getPropertiesSources() {
    updatePropertyProfiles();
    return myPropertyProfiles.keySet();
  }

  private void updatePropertyProfiles() {
    // StreamEx toMap throws IllegalStateException if two providers report the same profile
    // location.
    myPropertyProfiles = StreamEx
      .of(PersistenceUnitPropertiesProvider.EP_NAME.getExtensionList())
      .flatMapToEntry(it -> it.getPropertyProfiles(myFacet.getModule()))
      .toMap();
    // When no profile has been chosen yet, the first profile becomes active; with no profiles at
    // all the stored value stays null.
    if (getActivePropertyProfile() == null) {
      setActivePropertyProfile(null);
    }
  }

  @Override
  public @NotNull Properties getPersistenceUnitProperties() {
    updatePropertyProfiles();
    // An active name missing from the refreshed map gives null here, which yields empty
    // Properties.
    return useProviderSpecificKeys(myPropertyProfiles.get(getActivePropertyProfile()), myFacet.getModule());
  }

  public void setActivePropertyProfile(@Nullable String profileLocation) {
    String activeProfile = null;
    if (profileLocation == null) {
      // The default is the first entry in map iteration order, so it is not tied to any provider's
      // ordering.
      final Optional<Map.Entry<String, Properties>> defaultProfile = myPropertyProfiles.entrySet().stream().findFirst();
      if (defaultProfile.isPresent()) {
        activeProfile = defaultProfile.get().getKey();
      }
    }
    else {
      activeProfile = profileLocation;
    }
    myFacet.putUserData(PROPERTY_PROFILE_KEY, activeProfile);
  }

  public String getActivePropertyProfile() {
    return myFacet.getUserData(PROPERTY_PROFILE_KEY);
  }

  /**
   * Copies entries with String keys only; each key goes through the provider mapper and then
   * JavaeeClass resolution for the module, while values keep the original key's value.
   */
  private Properties useProviderSpecificKeys(Properties properties, Module module) {
    final Properties result = new Properties();
    if (properties == null) return result;
    final Function<String, String> mapper = chooseProviderMapping(getPersistenceProviderName());
    for (Object key : properties.keySet()) {
      if (!(key instanceof String)) continue;
      final String stringKey = mapper.apply((String)key);
      result.setProperty(adjustJavaeeFqn(stringKey, module), properties.getProperty((String)key));
    }
    return result;
  }

  private static String adjustJavaeeFqn(String propertyKey, final Module module) {
    return JavaeeClass.create(propertyKey).fqn(module);
  }


  private static @NotNull Function<String, String> chooseProviderMapping(String providerName) {
    // No provider name means keys are kept as written.
    if (providerName == null) return Function.identity();
    // Both Hibernate provider class names share one mapping; any class name not listed keeps keys
    // unchanged.
    return switch (providerName) {
      case "org.hibernate.ejb.HibernatePersistence", "org.hibernate.jpa.HibernatePersistenceProvider" -> UnitPropertiesUtilsKt::toHibernateNotation;
      case "org.eclipse.persistence.jpa.PersistenceProvider" -> UnitPropertiesUtilsKt::toEclipseLinkNotation;
      case "org.apache.openjpa.persistence.PersistenceProviderImpl" -> UnitPropertiesUtilsKt::toOpenJpaNotation;
      case "oracle.toplink.essentials.PersistenceProvider" -> UnitPropertiesUtilsKt::toToplinkNotation;
      default -> Function.identity();
    };
  }

  public Collection<Object> getCacheDependencies() {
    return emptyList();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final VirtualPersistenceUnitModelHelper that = (VirtualPersistenceUnitModelHelper)o;
    // The profile map is rebuilt by the property getters, so equality between two helpers can
    // change after such calls.
    return Objects.equals(myPropertyProfiles, that.myPropertyProfiles) && Objects.equals(myFacet, that.myFacet);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myPropertyProfiles, myFacet);
  }
}
