package com.intellij.jpa.jpb.model.model;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.impl.DbDataSourceImpl;
import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader;
import com.intellij.jpa.jpb.model.config.DataSourceInfo;
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore;
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * A database connection that the user added to the project. Its id and name are those of the
 * settings entry it was made from, so it shows what later edits of that entry wrote.
 */
public class CustomDataStore extends AbstractRdbmsStore {
    private final Project project;
    private final DataSourceInfo info;
    private DbProperties dbProperties;

    /** A new connection of this type, not yet in the settings. */
    public CustomDataStore(@NotNull Project project, @NotNull DbType type, @NotNull String id) {
        this.project = project;
        info = new DataSourceInfo();
        info.setId(id);
        dbProperties = type.createDbProperties();
        dbProperties.setUrl(type.getUrlPrefix());
        dbProperties.setDriver(type.getDriverClass());
    }

    /** A connection kept in the settings, with the credentials saved for it. */
    public CustomDataStore(@NotNull Project project, @NotNull DataSourceInfo info) {
        this.project = project;
        this.info = info;
        dbProperties = DbType.of(info.getUrl(), info.getDriver()).createDbProperties();
        dbProperties.setUrl(info.getUrl());
        dbProperties.setDriver(info.getDriver());
        dbProperties.setCurrentSchema(info.getSchema());
        Credentials credentials = DataSourceLoader.getInstance(project).getCredentials(info.getId());
        if (credentials != null) {
            dbProperties.setUser(credentials.getUserName());
            dbProperties.setPassword(credentials.getPasswordAsString());
        }
    }

    @Override
    public String getId() {
        return info.getId();
    }

    @Override
    public String getName() {
        return info.getName();
    }

    public void setName(String name) {
        info.setName(name);
    }

    @Override
    public DbProperties getDbProperties() {
        return dbProperties;
    }

    @Override
    public void setDbProperties(DbProperties dbProperties) {
        this.dbProperties = dbProperties;
    }

    /** The schema the connection works in; null for the database's default. */
    public @Nullable String getCustomSchemaName() {
        return dbProperties.getCurrentSchema();
    }

    /** The name of the data source of the IDE's Database part that has the connection's URL; null where none has. */
    public @Nullable String getIdeaDbName() {
        return DbPsiFacade.getInstance(project).getDataSources().stream()
                .filter(it -> it instanceof DbDataSourceImpl impl && Objects.equals(impl.getDelegate().getUrl(), dbProperties.getUrl()))
                .map(DbDataSource::getName).findFirst().orElse(null);
    }
}
