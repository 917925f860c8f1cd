package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The rows of a select, as text: a column per selected value, or per field of a selected entity.
 */
public interface RemoteQueryResult extends Remote {
  String[] getColumnNames() throws RemoteException;

  List<String[]> getRows() throws RemoteException;

  void close() throws RemoteException;
}
