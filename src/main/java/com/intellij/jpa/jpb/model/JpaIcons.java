/*
 * Holds three plugin icons as constants, each loaded once when the class initializes, through the
 * platform IconManager from an SVG resource with a fixed cache key and zero flags.
 */
package com.intellij.jpa.jpb.model;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class JpaIcons {

    @NotNull
    public static final Icon Embeddable = load("icons/embeddable.svg", 1167811693, 0);
    @NotNull
    public static final Icon MappedSuperclass = load("icons/mappedSuperclass.svg", -1803333834, 0);
    @NotNull
    public static final Icon Schema = load("icons/schema.svg", -1030352668, 0);

    @NotNull
    private static Icon load(@NotNull String path, int cacheKey, int flags) {
        // The path is resolved against this class's own class loader.
        Icon icon = IconManager.getInstance()
                .loadRasterizedIcon(path, JpaIcons.class.getClassLoader(), cacheKey, flags);

        return icon;
    }
}
