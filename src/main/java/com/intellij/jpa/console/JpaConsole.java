package com.intellij.jpa.console;

import com.intellij.execution.rmi.RemoteProcess;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.remote.RemoteQueryResult;
import com.intellij.jpa.remote.impl.RemoteEntityManagerLauncher;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import org.jetbrains.annotations.NotNull;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The JPA console of a persistence unit: its entity manager lives in a process with the module's classes, and
 * statements run there; their results come back as lines of text.
 */
public final class JpaConsole implements AutoCloseable {
  private final RemoteEntityManager myManager;

  private JpaConsole(@NotNull RemoteEntityManager manager) {
    myManager = manager;
  }

  public static @NotNull JpaConsole open(@NotNull PersistenceFacet facet, @NotNull PersistencePackage unit) throws Exception {
    String unitName = unit.getName().getValue();
    return new JpaConsole(RemoteProcess.start(facet.getModule(), () -> RemoteEntityManagerLauncher.launch(unitName)));
  }

  /**
   * Runs a statement with its named parameters: a select gives a line of column names, a line per row (cells joined
   * by " | ") and "N row(s)"; an update gives "N row(s) updated".
   */
  public @NotNull List<String> execute(@NotNull String statement, @NotNull Map<String, String> parameters) throws RemoteException {
    RemoteQuery query = myManager.createQuery(statement);
    try {
      for (Map.Entry<String, String> parameter : parameters.entrySet()) query.setParameter(parameter.getKey(), parameter.getValue());
      List<String> lines = new ArrayList<>();
      if (!query.execute()) {
        lines.add(query.getUpdateCount() + " row(s) updated");
        return lines;
      }
      RemoteQueryResult result = query.getQueryResult();
      List<String[]> rows = result.getRows();
      lines.add(String.join(" | ", result.getColumnNames()));
      for (String[] row : rows) lines.add(String.join(" | ", row));
      lines.add(rows.size() + " row(s)");
      result.close();
      return lines;
    }
    finally {
      query.close();
    }
  }

  public @NotNull String generateSql(@NotNull String statement) throws RemoteException {
    return myManager.generateSql(statement);
  }

  public @NotNull String generateSchemaScript() throws RemoteException {
    return myManager.generateSchemaScript();
  }

  @Override
  public void close() throws RemoteException {
    myManager.close();
  }
}
