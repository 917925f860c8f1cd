package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteQuery extends Remote {
  void setParameter(String name, Object value) throws RemoteException;

  void setParameter(int index, Object value) throws RemoteException;

  /** Runs the query; true when it is a select, whose result then waits in getQueryResult. */
  boolean execute() throws RemoteException;

  int getUpdateCount() throws RemoteException;

  RemoteQueryResult getQueryResult() throws RemoteException;

  void close() throws RemoteException;
}
