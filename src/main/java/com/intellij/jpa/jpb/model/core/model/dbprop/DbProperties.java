package com.intellij.jpa.jpb.model.core.model.dbprop;

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JDBC connection properties of a database: URL, credentials, driver class and the schema to
 * start in.
 */
public class DbProperties {
    /** Stands for the project folder in a URL, such as "jdbc:h2:file:$PROJECT_DIR$/db/shop". */
    private static final String PROJECT_DIR = "$PROJECT_DIR$";

    private String url;
    private String user;
    private String password;
    private String driver;
    private String currentSchema;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public @Nullable String getCurrentSchema() {
        return currentSchema;
    }

    public void setCurrentSchema(@Nullable String currentSchema) {
        this.currentSchema = currentSchema;
    }

    /** The type whose URLs start like this one's, told apart by the driver class where several do. */
    public @NotNull DbType getType() {
        return DbType.of(url, driver);
    }

    /**
     * A copy whose URL the driver can open from this machine: the project folder in place of
     * {@link #PROJECT_DIR}.
     */
    public static @NotNull DbProperties prepareDbProperties(@NotNull Project project, @NotNull DbProperties dbProperties) {
        DbProperties prepared = dbProperties.getType().createDbProperties();
        prepared.url = dbProperties.prepareUrl(project);
        prepared.user = dbProperties.user;
        prepared.password = dbProperties.password;
        prepared.driver = dbProperties.driver;
        prepared.currentSchema = dbProperties.currentSchema;
        return prepared;
    }

    protected @Nullable String prepareUrl(@NotNull Project project) {
        String basePath = project.getBasePath();
        return url == null || basePath == null ? url : url.replace(PROJECT_DIR, basePath);
    }
}
