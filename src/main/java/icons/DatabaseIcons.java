/*
 * Holds one shared table icon, loaded through the platform icon manager with the path's hash code
 * as its key argument.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Database icons, loaded once and shared.
 */
public final class DatabaseIcons {
  public static final @NotNull Icon Table =
    IconManager.getInstance().loadRasterizedIcon("icons/database/table.svg", DatabaseIcons.class.getClassLoader(), "icons/database/table.svg".hashCode(), 0);
}
