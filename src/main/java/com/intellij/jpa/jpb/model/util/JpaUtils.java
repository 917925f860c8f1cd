package com.intellij.jpa.jpb.model.util;

import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a project uses, told by the libraries it has and the classes in them.
 */
public final class JpaUtils {
  private JpaUtils() {
  }

  /** Whether the project uses Kotlin (has its standard library), so classes may be written in Kotlin. */
  public static boolean isKotlinSupport(@NotNull Project project) {
    return JavaLibraryUtil.hasLibraryJar(project, "org.jetbrains.kotlin:kotlin-stdlib");
  }

  /** Jakarta Persistence 3.1 or later (UUID generation), whose SPI has the exception class that 3.1 brought. */
  public static boolean isJakarta3_1Project(@NotNull Project project) {
    return HProjectUtils.isClassAvailableInLibraries(project, null, "jakarta.persistence.spi.TransformerException");
  }

  /** Hibernate 6 or later, whose type package has the SQL type codes that 6 brought. */
  public static boolean isHibernate6Project(@NotNull Project project, @Nullable Module module) {
    return HProjectUtils.isClassAvailableInLibraries(project, module, "org.hibernate.type.SqlTypes");
  }

  /** Whether the module (the project, without one) uses the jakarta namespace of the persistence API rather than javax. */
  public static boolean isJakartaProject(@NotNull Project project, @Nullable Module module) {
    return HProjectUtils.isClassAvailableInLibraries(project, module, "jakarta.persistence.Entity");
  }

  /** Whether the project (or the module) uses JPA: has the javax or jakarta persistence API among its libraries. */
  public static boolean isJpaProject(@NotNull Project project, @Nullable Module module) {
    return HProjectUtils.isClassAvailableInLibraries(project, module, "javax.persistence.Entity")
           || HProjectUtils.isClassAvailableInLibraries(project, module, "jakarta.persistence.Entity");
  }

  /** Whether the project has Spring Boot, by the class that starts its applications. */
  public static boolean isSpringBootProject(@NotNull Project project) {
    return HProjectUtils.isClassAvailableInLibraries(project, null, "org.springframework.boot.SpringApplication");
  }

  /** Whether the project has an SDK, which the entity model's actions need to run. */
  public static boolean checkSdk(@NotNull Project project) {
    return com.intellij.openapi.roots.ProjectRootManager.getInstance(project).getProjectSdk() != null;
  }

  /** Whether the database model of the IDE's Database plugin is there to show where connections point. */
  public static boolean useDasDatabaseModel() {
    return DbUtils.isDatabasePluginEnabled();
  }

  /** Whether the IDE is its full edition. */
  public static boolean isUltimate() {
    return com.intellij.util.PlatformUtils.isFullEdition();
  }

  /** The class of that name wherever the project has it: its sources or its libraries. */
  public static @Nullable com.intellij.psi.PsiClass getLibraryClassInAllScope(@NotNull Project project, @NotNull String fqn) {
    return com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(fqn, com.intellij.psi.search.GlobalSearchScope.allScope(project));
  }

  /** Whether the project has Hibernate, by the class of its static helpers. */
  public static boolean isHibernateProject(@NotNull Project project) {
    return HProjectUtils.isClassAvailableInLibraries(project, null, "org.hibernate.Hibernate");
  }
}
