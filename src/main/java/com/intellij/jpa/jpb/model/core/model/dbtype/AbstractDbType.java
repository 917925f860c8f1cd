/*
 * Holds the fixed description of a database type that DbType declares: caption, id, URL prefix,
 * version and the separators for appending connection parameters. Subclasses and the anonymous
 * instances in DbType pass the fixed values to the constructor and set driverClass and
 * loginTimeout in their initializers, as those two fields are not final. createDbProperties gives
 * plain DbProperties unless a type overrides it.
 */
package com.intellij.jpa.jpb.model.core.model.dbtype;

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDbType implements DbType {
    protected final String caption;
    protected final String id;
    protected final String urlPrefix;
    protected final String dbmsVersion;
    protected final String startSeparator;
    protected final String paramSeparator;
    /**
     * Null unless a subclass or initializer sets it; DbType.of prefers a type whose driver class
     * equals the connection's driver.
     */
    protected String driverClass;
    protected int loginTimeout;

    protected AbstractDbType(@NotNull String caption, @NotNull String id, @NotNull String urlPrefix, @Nullable String dbmsVersion,
                             @Nullable String startSeparator, @NotNull String paramSeparator) {
        this.caption = caption;
        this.id = id;
        this.urlPrefix = urlPrefix;
        this.dbmsVersion = dbmsVersion;
        this.startSeparator = startSeparator;
        this.paramSeparator = paramSeparator;
    }

    @Override
    public @NotNull String getCaption() {
        return caption;
    }

    @Override
    public @NotNull String getId() {
        return id;
    }

    @Override
    public @Nullable String getDbmsVersion() {
        return dbmsVersion;
    }

    @Override
    public @Nullable String getDriverClass() {
        return driverClass;
    }

    @Override
    public @NotNull String getUrlPrefix() {
        return urlPrefix;
    }

    @Override
    public @Nullable String getStartSeparator() {
        return startSeparator;
    }

    @Override
    public @NotNull String getParamSeparator() {
        return paramSeparator;
    }

    @Override
    public int getLoginTimeout() {
        return loginTimeout;
    }

    @Override
    public @NotNull DbProperties createDbProperties() {
        return new DbProperties();
    }

    /**
     * Yields the caption, so DbType.POSTGRES prints as "PostgreSQL".
     */
    @Override
    public String toString() {
        return caption;
    }
}
