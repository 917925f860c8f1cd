// Stands in for the IDE host: a data source of the project: name, JDBC URL, user and password; its tables are read from
// the JDBC metadata on first use and again on each sync.
package com.intellij.database.dataSource;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModelObject;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LocalDataSource implements DasDataSource {
  private String myName;
  private final String myUniqueId;
  private String myUrl;
  private String myUser;
  /**
   * The password is kept on the data source itself in this stub, while the IDE keeps data source
   * passwords in its password safe.
   */
  private String myPassword;
  private List<DasModelObject.Table> myTables;

  public LocalDataSource(@NotNull String name, @NotNull String uniqueId, @Nullable String url, @Nullable String user, @Nullable String password) {
    myName = name;
    myUniqueId = uniqueId;
    myUrl = url;
    myUser = user;
    myPassword = password;
  }

  /** A data source that belongs to no project: a placeholder in lists. */
  public static @NotNull LocalDataSource temporary() {
    return new LocalDataSource("", UUID.randomUUID().toString(), null, null, null);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @Override
  public @NotNull String getUniqueId() {
    return myUniqueId;
  }

  public @Nullable String getUrl() {
    return myUrl;
  }

  public @Nullable String getUsername() {
    return myUser;
  }

  public @Nullable String getPassword() {
    return myPassword;
  }

  public Connection connect() throws SQLException {
    return DriverManager.getConnection(myUrl, myUser == null ? "" : myUser, myPassword == null ? "" : myPassword);
  }

  @Override
  public synchronized @NotNull List<? extends DasTable> getTables() {
    // Tables are read from the JDBC metadata on the first call and again only on sync in this
    // stub, whereas the IDE fills a data source's model through its own introspection.
    if (myTables == null) sync();
    return myTables;
  }

  /** Reads the schemas, tables and columns again; an unreachable database has none. */
  public synchronized void sync() {
    List<DasModelObject.Table> tables = new ArrayList<>();
    if (myUrl != null) {
      try (Connection connection = connect()) {
        DatabaseMetaData meta = connection.getMetaData();
        Map<String, DasModelObject> schemas = new LinkedHashMap<>();
        Map<String, DasModelObject.Table> byName = new LinkedHashMap<>();
        try (ResultSet rs = meta.getTables(null, null, "%", new String[]{"TABLE", "VIEW", "BASE TABLE"})) {
          while (rs.next()) {
            String schemaName = rs.getString("TABLE_SCHEM");
            if ("INFORMATION_SCHEMA".equalsIgnoreCase(schemaName) || "pg_catalog".equals(schemaName)) continue;
            DasModelObject schema = schemas.computeIfAbsent(String.valueOf(schemaName), s -> new DasModelObject(s, ObjectKind.SCHEMA, null));
            DasModelObject.Table table = new DasModelObject.Table(rs.getString("TABLE_NAME"), schema);
            tables.add(table);
            byName.put(schemaName + "." + table.getName(), table);
          }
        }
        try (ResultSet rs = meta.getColumns(null, null, "%", "%")) {
          while (rs.next()) {
            DasModelObject.Table table = byName.get(rs.getString("TABLE_SCHEM") + "." + rs.getString("TABLE_NAME"));
            if (table != null) new DasModelObject.Column(rs.getString("COLUMN_NAME"), table, rs.getString("TYPE_NAME"));
          }
        }
        for (Map.Entry<String, DasModelObject.Table> entry : byName.entrySet()) {
          String schemaName = entry.getKey().substring(0, entry.getKey().lastIndexOf('.'));
          try (ResultSet rs = meta.getPrimaryKeys(null, schemaName, entry.getValue().getName())) {
            while (rs.next()) {
              for (DasObject column : entry.getValue().getDasChildren(ObjectKind.COLUMN)) {
                if (column.getName().equals(rs.getString("COLUMN_NAME"))) ((DasModelObject.Column)column).setPrimary(true);
              }
            }
          }
        }
      }
      catch (SQLException e) {
        // A failed connection or query here only prints to standard error and leaves the data
        // source with no tables; the IDE reports introspection failures to the user.
        System.err.println("Cannot read data source " + myName + ": " + e.getMessage());
      }
    }
    myTables = tables;
  }

  @Override
  public String toString() {
    return myName;
  }
}
