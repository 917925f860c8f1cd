/*
 * RMI wrapper that exposes a QueryResultImpl's column names and text rows to the caller. It
 * converts failures through the shared remote-object helper.
 */
package com.intellij.jpa.remote.impl;

import com.intellij.database.remote.jdbc.impl.JdbcRemoteObject;
import com.intellij.jpa.remote.RemoteQueryResult;

import java.rmi.RemoteException;
import java.util.List;

public class RemoteQueryResultImpl extends JdbcRemoteObject implements RemoteQueryResult {
  private final QueryResultImpl myDelegate;

  public RemoteQueryResultImpl(QueryResultImpl delegate) {
    myDelegate = delegate;
  }

  public static RemoteQueryResultImpl wrap(QueryResultImpl delegate) {
    return new RemoteQueryResultImpl(delegate);
  }

  public String[] getColumnNames() throws RemoteException {
    try {
      // Whichever getter is called first makes the delegate build and cache every row, so failures
      // while building them, such as from getResultList, surface here.
      return myDelegate.getColumnNames();
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public List<String[]> getRows() throws RemoteException {
    try {
      return myDelegate.getRows();
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public void close() throws RemoteException {
    // Closing only calls unreferenced on the remote-object base, and the delegate itself is not
    // touched.
    unreferenced();
  }
}
