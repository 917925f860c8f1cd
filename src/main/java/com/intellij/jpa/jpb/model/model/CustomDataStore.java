package com.intellij.jpa.jpb.model.model;

import com.intellij.jpa.jpb.model.config.DataSourceInfo;
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore;
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * A database connection that the user added to the project, as kept in its settings.
 */
public class CustomDataStore extends AbstractRdbmsStore {
    private final DbProperties dbProperties;

    public CustomDataStore(@NotNull Project project, @NotNull DataSourceInfo info) {
        dbProperties = new DbProperties(info.getUrl(), info.getUser(), info.getPassword(), info.getDriver());
    }

    @Override
    public DbProperties getDbProperties() {
        return dbProperties;
    }
}
