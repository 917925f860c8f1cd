/*
 * Opens JDBC connections from stored database settings and checks whether the database plugin is
 * installed and enabled. openConnection first loads the configured driver through the project's
 * driver manager. It then builds connection properties from the credentials and type-specific
 * options. Finally it resolves the URL through DbProperties.prepareDbProperties and passes it to
 * DriverManager.
 */
package com.intellij.jpa.jpb.model.util;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.jpa.jpb.model.core.model.dbprop.HsqlFileDbProperties;
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.jpa.jpb.model.dbdrivers.DbDriversManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Objects;
import java.util.Properties;

import one.util.streamex.StreamEx;

import org.apache.commons.lang3.StringUtils;

public class DbUtils {
    private static final Logger log = Logger.getInstance(DbUtils.class);
    public static final String DATABASE_PLUGIN_ID = "com.intellij.database";
    public static final File NATIVE_LIBS_ROOT = new File(PathManager.getSystemPath(), "jdbc-native-deps");

    public static Connection openConnection(Project project, DbProperties dbprops) throws SQLException, ClassNotFoundException {
        // Loading comes first because DriverManager.getConnection looks up a registered driver
        // that accepts the URL.
        DbDriversManager.getInstance(project).loadDriver(dbprops.getDriver());
        log.debug(String.format("Opening connection to DB: url=%s, user=%s", dbprops.getUrl(), dbprops.getUser()));
        Properties props = new Properties();
        props.setProperty("user", dbprops.getUser());
        props.setProperty("password", dbprops.getPassword());
        if (dbprops instanceof HsqlFileDbProperties) {
            // close the HSQL file database when the last connection is closed
            props.setProperty("shutdown", "true");
        }
        DbType dbType = dbprops.getType();

        int loginTimeout = dbType.getLoginTimeout();
        // A timeout of zero or below leaves the property unset, so the driver's own default
        // applies.
        if (loginTimeout > 0) {
            props.setProperty("loginTimeout", String.valueOf(loginTimeout));
        }
        String currentSchema = dbprops.getCurrentSchema();
        // Null, empty and whitespace-only schema names are all skipped by isNotBlank, so no empty
        // currentSchema property is sent.
        if (StringUtils.isNotBlank(currentSchema)) {
            props.setProperty("currentSchema", currentSchema);
        }

        // Only the prepared URL is used; user, password and options still come from the original
        // dbprops.
        String processedUrl = DbProperties.prepareDbProperties(project, dbprops).getUrl();
        // A null prepared URL fails here with NullPointerException instead of reaching the driver.
        return DriverManager.getConnection(Objects.requireNonNull(processedUrl), props);
    }

    public static boolean isDatabasePluginEnabled() {
        IdeaPluginDescriptor dbPlugin = StreamEx.of(PluginManagerCore.getPlugins())
                .findFirst(it -> DATABASE_PLUGIN_ID.equals(it.getPluginId().getIdString()))
                .orElse(null);
        // Returns false both when no plugin has this ID and when it is installed but disabled.
        return dbPlugin != null && dbPlugin.isEnabled();
    }
}
