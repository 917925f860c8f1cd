/*
 * Exposes persistence and JPA facet icons as static fields in nested holder classes, and each
 * field is loaded through the private helper at the bottom. Java initializes Javaee and its Gutter
 * class separately on first use, so touching a list icon does not load the gutter set. Every field
 * goes through the same helper, so list and gutter icons differ only in their resource folder.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Java EE icons; like JpaQLIcons, each is loaded once and shared, so callers may compare them by identity.
 */
public final class JavaUltimateIcons {
  public static final class Javaee {
    /**
     * Each path is resolved through the class loader of JavaUltimateIcons, so the SVG has to be
     * reachable from that loader.
     */
    public static final @NotNull Icon JpaFacet = load("icons/javaee/jpaFacet.svg");
    public static final @NotNull Icon PersistenceId = load("icons/javaee/persistenceId.svg");
    public static final @NotNull Icon PersistenceAttribute = load("icons/javaee/persistenceAttribute.svg");
    public static final @NotNull Icon PersistenceRelationship = load("icons/javaee/persistenceRelationship.svg");
    public static final @NotNull Icon PersistenceEntity = load("icons/javaee/persistenceEntity.svg");
    public static final @NotNull Icon PersistenceMappedSuperclass = load("icons/javaee/persistenceMappedSuperclass.svg");
    public static final @NotNull Icon PersistenceEmbeddable = load("icons/javaee/persistenceEmbeddable.svg");
    public static final @NotNull Icon PersistenceEntityListener = load("icons/javaee/persistenceEntityListener.svg");
    public static final @NotNull Icon PersistenceUnit = load("icons/javaee/persistenceUnit.svg");
    public static final @NotNull Icon PersistenceIdRelationship = load("icons/javaee/persistenceIdRelationship.svg");

    /** The gutter variants. */
    public static final class Gutter {
      public static final @NotNull Icon JpaFacet = load("icons/javaee/gutter/jpaFacet.svg");
      public static final @NotNull Icon PersistenceEntity = load("icons/javaee/gutter/persistenceEntity.svg");
      public static final @NotNull Icon PersistenceMappedSuperclass = load("icons/javaee/gutter/persistenceMappedSuperclass.svg");
      public static final @NotNull Icon PersistenceEmbeddable = load("icons/javaee/gutter/persistenceEmbeddable.svg");
      public static final @NotNull Icon PersistenceId = load("icons/javaee/gutter/persistenceId.svg");
      public static final @NotNull Icon PersistenceIdRelationship = load("icons/javaee/gutter/persistenceIdRelationship.svg");
      public static final @NotNull Icon PersistenceRelationship = load("icons/javaee/gutter/persistenceRelationship.svg");
      public static final @NotNull Icon PersistenceAttribute = load("icons/javaee/gutter/persistenceAttribute.svg");
    }
  }

  /**
   * Passes the resource path, this class's loader, the path's String.hashCode as the numeric key
   * and zero flags. The hash depends only on the path text, so a path gives the same key on every
   * run and from both holder classes.
   */
  private static @NotNull Icon load(@NotNull String path) {
    return IconManager.getInstance().loadRasterizedIcon(path, JavaUltimateIcons.class.getClassLoader(), path.hashCode(), 0);
  }
}
