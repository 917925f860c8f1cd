// Stands in for the IDE host: an object of a remote process, exported over Java RMI on this machine with the objects it hands out.
package com.intellij.database.remote.jdbc.impl;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.util.ArrayList;
import java.util.List;

public abstract class JdbcRemoteObject implements Remote, Unreferenced {
  private final List<Remote> myChildren = new ArrayList<>();

  /** Exports an object this one hands out; returns the stub a client uses. */
  protected synchronized Remote export(Remote child) throws RemoteException {
    Remote stub = UnicastRemoteObject.exportObject(child, 0);
    myChildren.add(child);
    return stub;
  }

  protected synchronized void unexportChildren() {
    for (Remote child : myChildren) {
      if (child instanceof JdbcRemoteObject remoteObject) remoteObject.unexportChildren();
      try {
        UnicastRemoteObject.unexportObject(child, true);
      }
      catch (NoSuchObjectException ignored) {
      }
    }
    myChildren.clear();
  }

  /** A failure as the client sees it: the original's class, message and stack, in a class the client has. */
  protected RuntimeException rethrowRuntimeException(Exception e) {
    RuntimeException result = new RuntimeException(e.getClass().getName() + ": " + e.getMessage());
    result.setStackTrace(e.getStackTrace());
    return result;
  }

  @Override
  public void unreferenced() {
    unexportChildren();
    try {
      UnicastRemoteObject.unexportObject(this, true);
    }
    catch (NoSuchObjectException ignored) {
    }
  }
}
