package com.intellij.jpa.jpb.model.core.model.dbtype;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of database: its caption, id and JDBC driver class.
 */
public interface DbType {
    DbType POSTGRES = new AbstractDbType("PostgreSQL", "postgres", "jdbc:postgresql:", null, "?", "&") {{
        driverClass = "org.postgresql.Driver";
        loginTimeout = 10;
    }};
    DbType MSSQL = new MssqlType();
    DbType MSSQL_JTDS = new MssqlJtdsType();
    DbType H2 = new AbstractDbType("H2", "h2", "jdbc:h2:", null, ";", ";") {{
        driverClass = "org.h2.Driver";
    }};

    /** The known types in the order they are offered. */
    static @NotNull List<DbType> allTypes(boolean withLegacyDrivers) {
        return List.of(POSTGRES, MSSQL, MSSQL_JTDS, H2);
    }

    @NotNull String getCaption();

    @NotNull String getId();

    @Nullable String getDbmsVersion();

    @Nullable String getDriverClass();

    /** Seconds a driver may take to log in, passed as "loginTimeout"; 0 when the driver takes no such property. */
    int getLoginTimeout();
}
