/*
 * Decides whether a module or project uses JPA, and supplies a module's persistence configuration.
 * An explicit facet is returned if one exists; otherwise a cached implicit facet is built when a
 * known JPA library jar is on the classpath. Library detection checks a fixed list of coordinates,
 * and its results are cached through CachedValuesManager, invalidated by project root, XML PSI,
 * Java library and facet-type modification trackers. Editing an implicit configuration goes
 * through createModifiablePersistenceFacet or modifyConfiguration, which replace it with a real
 * JPA facet committed to the module's facet manager in a write action.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.facet.ProjectFacetManager;
import com.intellij.java.library.JavaLibraryModificationTracker;
import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.jpa.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaLibraryCoordinates;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.ModifiablePersistenceFacet;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.PerformanceAssertions;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;
import org.jetbrains.jps.model.java.JavaSourceRootType;

public final class JpaConfigurationModel {

  /**
   * Coordinates matched by externalSystemName against module or project library jars; any single
   * match counts as JPA support, so list order only decides where the search stops.
   */
  private static final List<JpaLibraryCoordinates> JPA_LIBRARY_COORDINATES_LIST = List.of(
    new JpaLibraryCoordinates("javax", "javaee-api"),
    new JpaLibraryCoordinates("javax", "javaee-web-api"),
    new JpaLibraryCoordinates("javax.persistence", "javax.persistence-api"),
    new JpaLibraryCoordinates("jakarta.platform", "jakarta.jakartaee-api"),
    new JpaLibraryCoordinates("jakarta.platform", "jakarta.jakartaee-web-api"),
    new JpaLibraryCoordinates("jakarta.persistence", "jakarta.persistence-api"),
    new JpaLibraryCoordinates("org.eclipse.persistence", "jakarta.persistence"),
    new JpaLibraryCoordinates("org.hibernate", "hibernate-core"),
    new JpaLibraryCoordinates("io.micronaut.configuration", "micronaut-hibernate-jpa"),
    new JpaLibraryCoordinates("io.micronaut.data", "micronaut-data-hibernate-jpa"),
    new JpaLibraryCoordinates("io.dropwizard", "dropwizard-hibernate"),
    new JpaLibraryCoordinates("io.quarkus", "quarkus-hibernate-orm"),
    new JpaLibraryCoordinates("io.helidon.integrations.cdi", "helidon-integrations-cdi-jpa")
  );

  /**
   * Facet type ids whose per-type modification trackers become dependencies of the implicit
   * configuration cache; ids with no registered facet type are skipped.
   */
  private static final List<String> PERSISTENT_FACET_IDS = List.of(
    "jpa",
    "hibernate"
  );

  public static boolean hasJpaSupport(@NotNull Module module) {
    // The cached jar check runs first, and the facet scan, which accepts any
    // JpaModuleConfiguration implementation, runs only when no jar matches.
    return hasJpaJars(module) || ContainerUtil.exists(FacetManager.getInstance(module).getAllFacets(), facet -> facet instanceof JpaModuleConfiguration);
  }

  public static boolean hasJpaSupport(@NotNull Project project) {
    // Unlike the module variant, facets are matched by the JpaFacet.ID type id rather than by an
    // instanceof scan.
    return hasJpaJars(project) || ProjectFacetManager.getInstance(project).hasFacets(JpaFacet.ID);
  }

  public static boolean hasJpaJars(@NotNull Module module) {
    // The result is recomputed only after ProjectRootManager reports a modification, so changes to
    // module dependencies refresh it.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module, () -> CachedValueProvider.Result.createSingleDependency(
        hasJpaJarsInternal(module), ProjectRootManager.getInstance(module.getProject())));
  }

  public static boolean hasJpaJars(@NotNull Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      // Stops at the first matching coordinate; the cached result depends only on project roots,
      // whichever branch returns.
      for (JpaLibraryCoordinates coordinates : JPA_LIBRARY_COORDINATES_LIST) {
        if (JavaLibraryUtil.hasLibraryJar(project, coordinates.externalSystemName())) {
          return CachedValueProvider.Result.createSingleDependency(true, ProjectRootManager.getInstance(project));
        }
      }
      return CachedValueProvider.Result.createSingleDependency(false, ProjectRootManager.getInstance(project));
    });
  }

  private static boolean hasJpaJarsInternal(@NotNull Module module) {
    for (JpaLibraryCoordinates coordinates : JPA_LIBRARY_COORDINATES_LIST) {
      if (JavaLibraryUtil.hasLibraryJar(module, coordinates.externalSystemName())) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public static JpaModuleConfiguration getConfiguration(@Nullable Module module) {
    if (module == null) {
      return null;
    }
    // Runs after the null check, so a null module returns null without the assertion.
    PerformanceAssertions.assertDoesNotAffectHighlighting();

    // An explicit facet always wins over the implicit one; if several qualify, the first in
    // getAllFacets order is returned.
    for (Facet<?> facet : FacetManager.getInstance(module).getAllFacets()) {
      if (facet instanceof JpaModuleConfiguration jpaConfiguration) {
        return jpaConfiguration;
      }
    }
    // With neither a facet nor a known jar, there is no configuration at all, and no implicit
    // facet is created or cached.
    if (!hasJpaJars(module)) {
      return null;
    }

    // The same JpaImplicitFacetImpl instance is returned on later calls until one of the
    // dependencies below changes.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      Project project = module.getProject();
      ConfigFileInfo persistenceConfig = findDefaultPersistenceConfig(ModuleRootManager.getInstance(module));
      JpaImplementationProvider jpaProvider = findJpaImplementation(module);

      // XML PSI changes cover edits to persistence.xml, the library tracker covers added or
      // removed jars, and facet trackers cover adding an explicit facet that should replace this
      // one.
      List<Object> dependencies = new ArrayList<>();
      dependencies.add(PsiModificationTracker.getInstance(project).forLanguage(XMLLanguage.INSTANCE));
      dependencies.add(JavaLibraryModificationTracker.getInstance(project));
      FacetTypeRegistry facetTypeRegistry = FacetTypeRegistry.getInstance();
      for (String facetId : PERSISTENT_FACET_IDS) {
        FacetType<?, ?> facetType = facetTypeRegistry.findFacetType(facetId);
        if (facetType != null) {
          dependencies.add(FacetFinder.getInstance(project).getAllFacetsOfTypeModificationTracker(facetType.getId()));
        }
      }

      // The provider name is null when no provider, or more than one, was detected;
      // persistenceConfig may also be null when no descriptor was found.
      return CachedValueProvider.Result.create(
        new JpaImplicitFacetImpl(module, persistenceConfig, (jpaProvider != null ? jpaProvider.getProviderName() : null)),
        dependencies
      );
    });
  }

  @NotNull
  public static PersistenceFacet createModifiablePersistenceFacet(@NotNull PersistenceFacet facet) {
    if (facet instanceof ModifiablePersistenceFacet) {
      return facet;
    }
    else {
      if (facet instanceof JpaImplicitFacetImpl) {
        return createJpaFacet((JpaImplicitFacetImpl)facet);
      }
      else {
        // Only modifiable facets and implicit facets built by getConfiguration are supported; any
        // other PersistenceFacet throws.
        throw new UnsupportedOperationException("Unsupported persistence facet " + facet);
      }
    }
  }

  @NotNull
  public static PersistenceFacet modifyConfiguration(@NotNull PersistenceFacet facet, @NotNull Consumer<ModifiablePersistenceFacet> action) {
    if (facet instanceof ModifiablePersistenceFacet) {
      // The action always runs inside a write action, so it may change the facet configuration.
      ApplicationManager.getApplication().runWriteAction((Runnable)() -> action.accept((ModifiablePersistenceFacet)facet));
      return facet;
    }
    else {
      if (facet instanceof JpaImplicitFacetImpl) {
        // The converted facet is a new object registered with the module; callers must use the
        // returned facet, not the implicit one they passed in.
        ModifiablePersistenceFacet jpaFacet = createJpaFacet((JpaImplicitFacetImpl)facet);
        ApplicationManager.getApplication().runWriteAction((Runnable)() -> action.accept(jpaFacet));
        return jpaFacet;
      }
      else {
        throw new UnsupportedOperationException("Unsupported persistence facet " + facet);
      }
    }
  }

  @NotNull
  private static ModifiablePersistenceFacet createJpaFacet(@NotNull JpaImplicitFacetImpl implicitFacet) {
    Module module = implicitFacet.getModule();

    JpaFacetType facetType = JpaFacetType.getInstance();
    // The provider name and descriptor infos of the implicit facet are copied into a default
    // configuration, so the explicit facet starts with the same settings.
    JpaFacetConfiguration configuration = facetType.createDefaultConfiguration();
    configuration.setDefaultJPAProviderName(implicitFacet.getDefaultJPAProviderName());
    for (ConfigFile descriptor : implicitFacet.getDescriptors()) {
      configuration.getDescriptorsConfiguration().addConfigFile(descriptor.getInfo());
    }
    // Created with a null underlying facet, so it sits directly on the module.
    JpaFacet jpaFacet = FacetManager.getInstance(module).createFacet(facetType, facetType.getPresentableName(), configuration, null);
    // Adding the facet goes through a modifiable model committed in a write action; this also
    // invalidates getConfiguration's cache through the facet trackers.
    ApplicationManager.getApplication().runWriteAction((Runnable)() -> {
      final ModifiableFacetModel model = FacetManager.getInstance(module).createModifiableModel();
      model.addFacet(jpaFacet);
      model.commit();
    });
    return jpaFacet;
  }

  @Nullable
  private static JpaImplementationProvider findJpaImplementation(@NotNull Module module) {
    JpaImplementationProvider foundProvider = null;
    // Picks a provider only when exactly one provider has a matching jar; for example, if two
    // providers each match one coordinate, the second match returns null.
    for (JpaImplementationProvider p : JpaImplementationProvider.EP_NAME.getExtensionList()) {
      for (JpaLibraryCoordinates coordinate : p.getAutoDetectionCoordinates()) {
        if (JavaLibraryUtil.hasLibraryJar(module, coordinate.externalSystemName())) {
          if (foundProvider != null) return null;
          foundProvider = p;
          // Stops checking this provider's coordinates after its first match, so a provider with
          // several matching jars counts once.
          break;
        }
      }
    }
    return foundProvider;
  }

  @Nullable
  private static ConfigFileInfo findDefaultPersistenceConfig(@NotNull ModuleRootModel rootModel) {
    // Resource roots are searched before source roots, and the first root containing the
    // persistence descriptor wins; with no such file the result is null.
    return Stream
      .concat(rootModel.getSourceRoots(JavaResourceRootType.RESOURCE).stream(), rootModel.getSourceRoots(JavaSourceRootType.SOURCE).stream())
      .flatMap(root -> {
        // The relative path joins the descriptor's directory path and file name with a slash.
        String descriptorRelativePath = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getDirectoryPath() + "/" +
                                        JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName();
        VirtualFile existingFile = root.findFileByRelativePath(descriptorRelativePath);
        return existingFile != null ? Stream.of(existingFile) : Stream.empty();
      })
      .map(file -> new ConfigFileInfo(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, file.getUrl()))
      .findFirst()
      .orElse(null);
  }

}
