/*
 * Microsoft SQL Server types: parameters start and are separated with ';', login timeout 10
 * seconds; the protected constructor lets MssqlJtdsType reuse this with its own prefix and driver.
 */
package com.intellij.jpa.jpb.model.core.model.dbtype;

import org.jetbrains.annotations.NotNull;

public class MssqlType extends AbstractDbType {
    MssqlType() {
        this("Microsoft SQL Server", "mssql", "jdbc:sqlserver:", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
    }

    protected MssqlType(@NotNull String caption, @NotNull String id, @NotNull String urlPrefix, @NotNull String driverClass) {
        super(caption, id, urlPrefix, null, ";", ";");
        this.driverClass = driverClass;
        this.loginTimeout = 10;
    }
}
