/*
 * Exported RMI object that forwards each transaction call to a wrapped EntityTransaction and
 * converts any failure through the shared remote-object helper.
 */
package com.intellij.jpa.remote.impl;

import com.intellij.database.remote.jdbc.impl.JdbcRemoteObject;
import com.intellij.jpa.remote.RemoteEntityTransaction;

import java.rmi.RemoteException;

import javax.persistence.EntityTransaction;

/**
 * @see EntityTransaction
 */
public class RemoteEntityTransactionImpl extends JdbcRemoteObject implements RemoteEntityTransaction {
  private final EntityTransaction myDelegate;

  public RemoteEntityTransactionImpl(EntityTransaction delegate) {
    myDelegate = delegate;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static RemoteEntityTransactionImpl wrap(EntityTransaction delegate) {
    return new RemoteEntityTransactionImpl(delegate);
  }

  public void begin() throws RemoteException {
    try {
      myDelegate.begin();
    }
    catch (Exception e) {
      // Any exception from the delegate, checked or unchecked, goes through
      // rethrowRuntimeException, and the result is thrown. That throw leaves the method with no
      // path that returns normally.
      throw rethrowRuntimeException(e);
    }
  }

  public void commit() throws RemoteException {
    try {
      myDelegate.commit();
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public void rollback() throws RemoteException {
    try {
      myDelegate.rollback();
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public boolean isActive() throws RemoteException {
    try {
      // The same conversion applies to the status check, so a delegate failure surfaces as an
      // exception instead of a false result.
      return myDelegate.isActive();
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }
}
