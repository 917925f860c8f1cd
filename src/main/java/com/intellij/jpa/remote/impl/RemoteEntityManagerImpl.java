/*
 * Wraps a JPA EntityManager so it can be used as a remote object, forwarding each call to the
 * delegate and turning any exception into the form produced by rethrowRuntimeException. Queries
 * and transactions obtained through it are wrapped and exported as child remote objects. close
 * unexports those children before closing the delegate. SQL and DDL generation are handed to a
 * Groovy script resource, which is picked from the delegate's class name.
 */
package com.intellij.jpa.remote.impl;

import com.intellij.database.remote.jdbc.impl.JdbcRemoteObject;
import com.intellij.jpa.remote.GroovyHelper;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteEntityTransaction;
import com.intellij.jpa.remote.RemoteQuery;

import java.net.URL;
import java.rmi.RemoteException;

import javax.persistence.EntityManager;

/**
 * @see EntityManager
 */
public class RemoteEntityManagerImpl extends JdbcRemoteObject implements RemoteEntityManager {
  private final String myUnitName;
  private final EntityManager myDelegate;

  public RemoteEntityManagerImpl(String unitName, EntityManager delegate) {
    myUnitName = unitName;
    myDelegate = delegate;
  }

  public static RemoteEntityManagerImpl wrap(String unitName, EntityManager delegate) {
    return new RemoteEntityManagerImpl(unitName, delegate);
  }

  public boolean isOpen() throws RemoteException {
    try {
      return myDelegate.isOpen();
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public RemoteQuery createQuery(String queryString) throws RemoteException {
    try {
      // The query wrapper also keeps the manager so that it can open a transaction when the
      // provider demands one.
      return (RemoteQuery)export(RemoteQueryImpl.wrap(myDelegate.createQuery(queryString), myDelegate));
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public RemoteQuery createNamedQuery(String queryName) throws RemoteException {
    try {
      return (RemoteQuery)export(RemoteQueryImpl.wrap(myDelegate.createNamedQuery(queryName), myDelegate));
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public RemoteEntityTransaction getTransaction() throws RemoteException {
    try {
      return (RemoteEntityTransaction)export(RemoteEntityTransactionImpl.wrap(myDelegate.getTransaction()));
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public void close() throws RemoteException {
    try {
      // Children exported by createQuery and getTransaction are released first, while the delegate
      // they wrap is still open.
      unexportChildren();
      myDelegate.close();
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public String generateSql(String input) throws RemoteException {
    return String.valueOf(invokeHelper("sql", myDelegate, input));
  }

  public String generateSchemaScript() throws RemoteException {
    // The persistence unit name is what the ddl script receives, since it is building a schema
    // rather than translating a query.
    return String.valueOf(invokeHelper("ddl", myDelegate, myUnitName));
  }

  private Object invokeHelper(String method, Object... args) throws RemoteException {
    try {
      String managerClassName = myDelegate.getClass().getName();
      String name = getHelperScriptName(managerClassName);
      // The name is relative, so it resolves against this class's package.
      URL resource = getClass().getResource(name);
      // A provider with no matching script fails here instead of inside the Groovy call.
      if (resource == null) throw new UnsupportedOperationException(managerClassName + " is not supported");
      return GroovyHelper.invokeGroovyMethod(resource, method, args);
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  /**
   * Keeps at most the first three dot-separated segments of the class name. For example,
   * a.b.c.Impl has dots at 1, 3 and 5, which gives a.b.c.script. A name with fewer than three dots
   * keeps every segment, so a.b.C becomes a.b.C.script.
   */
  private static String getHelperScriptName(String name) {
    int idx = name.indexOf('.');
    idx = idx < 0 ? idx : name.indexOf('.', idx + 1);
    idx = idx < 0 ? idx : name.indexOf('.', idx + 1);
    String scriptName = idx < 0 ? name : name.substring(0, idx);
    return scriptName + ".script";
  }
}
