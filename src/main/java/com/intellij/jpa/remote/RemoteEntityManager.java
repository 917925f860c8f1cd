package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The JPA console's entity manager, in the console's process.
 */
public interface RemoteEntityManager extends Remote {
  boolean isOpen() throws RemoteException;

  RemoteQuery createQuery(String queryString) throws RemoteException;

  RemoteQuery createNamedQuery(String queryName) throws RemoteException;

  RemoteEntityTransaction getTransaction() throws RemoteException;

  void close() throws RemoteException;

  /** The SQL the provider runs for a query. */
  String generateSql(String input) throws RemoteException;

  /** The script that creates the unit's schema. */
  String generateSchemaScript() throws RemoteException;
}
