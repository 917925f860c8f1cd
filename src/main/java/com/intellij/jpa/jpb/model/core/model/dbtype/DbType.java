package com.intellij.jpa.jpb.model.core.model.dbtype;

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.jpa.jpb.model.core.model.dbprop.HsqlFileDbProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of database: the JDBC URLs it is reached by, its driver class, and how connection
 * parameters are written after the URL.
 */
public interface DbType {
    DbType POSTGRES = new AbstractDbType("PostgreSQL", "postgres", "jdbc:postgresql:", null, "?", "&") {{
        driverClass = "org.postgresql.Driver";
        loginTimeout = 10;
    }};
    DbType MYSQL = new MysqlType();
    /** The driver of MySQL Connector/J before version 8, for databases that still need it. */
    DbType MYSQL_LEGACY = new MysqlType("MySQL Connector/J", "com.mysql.jdbc.Driver");
    DbType MARIADB = new AbstractDbType("MariaDB", "mariadb", "jdbc:mariadb:", null, "?", "&") {{
        driverClass = "org.mariadb.jdbc.Driver";
    }};
    DbType ORACLE = new AbstractDbType("Oracle", "oracle", "jdbc:oracle:", null, "?", "&") {{
        driverClass = "oracle.jdbc.OracleDriver";
    }};
    DbType MSSQL = new MssqlType();
    DbType MSSQL_JTDS = new MssqlJtdsType();
    DbType DB2 = new AbstractDbType("DB2", "db2", "jdbc:db2:", null, ":", ";") {{
        driverClass = "com.ibm.db2.jcc.DB2Driver";
        loginTimeout = 10;
    }};
    DbType H2 = new AbstractDbType("H2", "h2", "jdbc:h2:", null, ";", ";") {{
        driverClass = "org.h2.Driver";
    }};
    DbType HSQL = new AbstractDbType("HSQLDB", "hsqldb", "jdbc:hsqldb:", null, ";", ";") {{
        driverClass = "org.hsqldb.jdbc.JDBCDriver";
    }};
    DbType HSQL_FILE = new AbstractDbType("HSQLDB (file)", "hsqldb-file", "jdbc:hsqldb:file:", null, ";", ";") {
        {
            driverClass = "org.hsqldb.jdbc.JDBCDriver";
        }

        @Override
        public @NotNull DbProperties createDbProperties() {
            return new HsqlFileDbProperties();
        }
    };

    /**
     * The known types in the order they are offered; with legacy drivers, also the types that
     * differ from another only by an older driver class.
     */
    static @NotNull List<DbType> allTypes(boolean withLegacyDrivers) {
        List<DbType> types = List.of(POSTGRES, MYSQL, MARIADB, ORACLE, MSSQL, MSSQL_JTDS, DB2, H2, HSQL, HSQL_FILE);
        if (!withLegacyDrivers) return types;
        List<DbType> all = new ArrayList<>(types);
        all.add(all.indexOf(MYSQL) + 1, MYSQL_LEGACY);
        return all;
    }

    /**
     * The type whose URL prefix is the longest that starts this URL, preferring types with this
     * driver class; {@link UnknownType} when none does.
     */
    static @NotNull DbType of(@Nullable String url, @Nullable String driver) {
        DbType found = UnknownType.INSTANCE;
        if (url == null) return found;
        boolean foundByDriver = false;
        for (DbType type : allTypes(true)) {
            if (!url.startsWith(type.getUrlPrefix())) continue;
            boolean byDriver = Objects.equals(driver, type.getDriverClass());
            if (byDriver && !foundByDriver || byDriver == foundByDriver && type.getUrlPrefix().length() > found.getUrlPrefix().length()) {
                found = type;
                foundByDriver = byDriver;
            }
        }
        return found;
    }

    @NotNull String getCaption();

    @NotNull String getId();

    @Nullable String getDbmsVersion();

    @Nullable String getDriverClass();

    /** How every URL of this type starts, such as "jdbc:h2:". */
    @NotNull String getUrlPrefix();

    /** What comes between the URL and its first parameter; null when URLs of this type take none. */
    @Nullable String getStartSeparator();

    @NotNull String getParamSeparator();

    /** Seconds a driver may take to log in, passed as "loginTimeout"; 0 when the driver takes no such property. */
    int getLoginTimeout();

    /** Connection properties of this type, still without URL, credentials and driver. */
    @NotNull DbProperties createDbProperties();
}
