/*
 * Describes the MySQL database kind: a fixed id, a default driver class and a factory for MySQL
 * connection properties. equals accepts any DbType and compares only caption, id and DBMS version,
 * the same three values hashCode uses.
 */
package com.intellij.jpa.jpb.model.core.model.dbtype;

import com.google.common.base.Objects;
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.jpa.jpb.model.core.model.dbprop.MySqlDbProperties;

import org.jetbrains.annotations.NotNull;

public class MysqlType extends AbstractDbType {

  public static final String ID = "mysql";
  public static final String DRIVER_CLASS_NAME = "com.mysql.cj.jdbc.Driver";

  MysqlType() {
    this("MySQL", DRIVER_CLASS_NAME);
  }

  public MysqlType(@NotNull String caption, @NotNull String driverClass) {
    // Passes the MySQL JDBC URL scheme, with '?' and '&' as the characters that open and join URL
    // query parameters.
    super(caption, ID, "jdbc:mysql://", null, "?", "&");
    this.driverClass = driverClass;
  }

  @Override
  @NotNull
  public DbProperties createDbProperties() {
    return new MySqlDbProperties();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DbType)) return false;
    DbType dbType = (DbType) o;
    return Objects.equal(caption, dbType.getCaption()) &&
           Objects.equal(id, dbType.getId()) &&
           Objects.equal(dbmsVersion, dbType.getDbmsVersion());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(caption, id, dbmsVersion);
  }
}
