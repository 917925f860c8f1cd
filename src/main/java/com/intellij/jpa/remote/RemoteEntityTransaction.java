/*
 * RMI view of a JPA transaction, covering begin, commit, rollback and a check for whether one is
 * active.
 */
package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteEntityTransaction extends Remote {
  void begin() throws RemoteException;

  void commit() throws RemoteException;

  void rollback() throws RemoteException;

  boolean isActive() throws RemoteException;
}
