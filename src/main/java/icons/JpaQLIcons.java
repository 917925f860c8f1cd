/*
 * Holds query-language icons as static constants, each loaded from an SVG resource path when the
 * class initializes.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class JpaQLIcons {
    public static final @NotNull Icon EclispeLink_QL =
            load("icons/EclispeLink_QL.svg", 1107133314, 0);

    public static final @NotNull Icon EJB_QL =
            load("icons/EJB_QL.svg", 1771453095, 0);

    public static final @NotNull Icon Hibernate_QL =
            load("icons/Hibernate_QL.svg", -127031940, 0);

    public static final @NotNull Icon JPA_QL =
            load("icons/JPA_QL.svg", 1608327848, 0);

    /**
     * Resolves the path through this class's own class loader, and passes the cache key and flags
     * unchanged to the shared icon manager.
     */
    private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
        return IconManager.getInstance().loadRasterizedIcon(path, JpaQLIcons.class.getClassLoader(), cacheKey, flags);
    }

}
