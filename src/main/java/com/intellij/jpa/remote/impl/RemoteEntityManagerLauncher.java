package com.intellij.jpa.remote.impl;

import com.intellij.jpa.remote.RemoteEntityManager;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.persistence.Persistence;

/**
 * Starts the JPA console's side in its process, whose class path holds the project's classes and persistence.xml:
 * opens the unit with the provider it names and exports an entity manager of it.
 */
public final class RemoteEntityManagerLauncher {
  private RemoteEntityManagerLauncher() {
  }

  public static RemoteEntityManager launch(String unitName) throws RemoteException {
    RemoteEntityManagerImpl manager = RemoteEntityManagerImpl.wrap(unitName, Persistence.createEntityManagerFactory(unitName).createEntityManager());
    return (RemoteEntityManager)UnicastRemoteObject.exportObject(manager, 0);
  }
}
