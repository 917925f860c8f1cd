package com.intellij.jpa.jpb.model.core.model.dbprop;

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.jpa.jpb.model.core.model.dbtype.UnknownType;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JDBC connection properties of a database: URL, credentials and driver class.
 */
public class DbProperties {
    private final String url;
    private final String user;
    private final String password;
    private final String driver;

    public DbProperties(String url, String user, String password, String driver) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getDriver() {
        return driver;
    }

    /** The known type whose driver class these properties name; the unknown type for any other. */
    public @NotNull DbType getType() {
        return DbType.allTypes(true).stream().filter(type -> Objects.equals(type.getDriverClass(), driver)).findFirst()
          .orElse(UnknownType.INSTANCE);
    }

    /** These properties name no schema: a connection starts in the database's default one. */
    public @Nullable String getCurrentSchema() {
        return null;
    }

    /** Properties whose URL a driver can open: the project folder in place of $PROJECT_DIR$. */
    public static @NotNull DbProperties prepareDbProperties(@NotNull Project project, @NotNull DbProperties dbProperties) {
        String url = dbProperties.url == null || project.getBasePath() == null ? dbProperties.url
                     : dbProperties.url.replace("$PROJECT_DIR$", project.getBasePath());
        return new DbProperties(url, dbProperties.user, dbProperties.password, dbProperties.driver);
    }
}
