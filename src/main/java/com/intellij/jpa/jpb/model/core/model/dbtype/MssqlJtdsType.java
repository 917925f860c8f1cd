package com.intellij.jpa.jpb.model.core.model.dbtype;

/**
 * Microsoft SQL Server through the open-source jTDS driver.
 */
public class MssqlJtdsType extends MssqlType {
    MssqlJtdsType() {
        super("Microsoft SQL Server (jTDS)", "mssql-jtds", "jdbc:jtds:sqlserver:", "net.sourceforge.jtds.jdbc.Driver");
    }
}
