package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Java EE icons; like JpaQLIcons, each is loaded once and shared, so callers may compare them by identity.
 */
public final class JavaUltimateIcons {
  public static final class Javaee {
    public static final @NotNull Icon JpaFacet = load("icons/javaee/jpaFacet.svg");
  }

  private static @NotNull Icon load(@NotNull String path) {
    return IconManager.getInstance().loadRasterizedIcon(path, JavaUltimateIcons.class.getClassLoader(), path.hashCode(), 0);
  }
}
