/*
 * Maps a database type to its icon, loaded through this class's class loader by the type's id; a
 * null or unknown type gets no icon instead of a lookup that would find no file.
 */
package com.intellij.jpa.jpb.model.core.model;

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.jpa.jpb.model.core.model.dbtype.UnknownType;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * The icon of a database type, from {@code icons/dbms/<type id>.svg}.
 */
public final class DbTypeIcon {
    private DbTypeIcon() {
    }

    @Contract("null -> null")
    public static @Nullable Icon getDbTypeIcon(@Nullable DbType dbType) {
        if (dbType == null || dbType instanceof UnknownType) return null;
        // The type's id gives both the file name and, through its hash code, the cache key of the
        // rasterized icon; the flags are 0.
        return IconManager.getInstance().loadRasterizedIcon("icons/dbms/" + dbType.getId() + ".svg", DbTypeIcon.class.getClassLoader(), dbType.getId().hashCode(), 0);
    }
}
