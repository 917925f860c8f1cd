/*
 * Wraps a JPA Query for remote use. execute first tries the statement as an update and records in
 * myResultFlag whether it turned out to be a select. getUpdateCount and getQueryResult then report
 * the outcome of the last execute, so they are only meaningful after it. When the provider
 * requires a transaction, both the update path and the result path begin one on the owning
 * manager, run the statement again and commit.
 */
package com.intellij.jpa.remote.impl;

import com.intellij.database.remote.jdbc.impl.JdbcRemoteObject;
import com.intellij.jpa.remote.GroovyHelper;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.remote.RemoteQueryResult;

import java.rmi.RemoteException;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

/**
 * @see Query
 */
public class RemoteQueryImpl extends JdbcRemoteObject implements RemoteQuery {
  private final Query myDelegate;
  private final EntityManager myManager;
  private int myUpdateCount;
  private boolean myResultFlag;

  public RemoteQueryImpl(Query delegate, EntityManager manager) {
    myDelegate = delegate;
    myManager = manager;
  }

  public static RemoteQueryImpl wrap(Query query, EntityManager manager) {
    return new RemoteQueryImpl(query, manager);
  }

  public void setParameter(String name, Object value) throws RemoteException {
    try {
      myDelegate.setParameter(name, GroovyHelper.makeParameter(value));
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public void setParameter(int index, Object value) throws RemoteException {
    try {
      myDelegate.setParameter(index, GroovyHelper.makeParameter(value));
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public boolean execute() throws RemoteException {
    try {
      // Reset first so that a select, or an update that throws, reports a count of 0.
      myUpdateCount = 0;
      try {
        try {
          myUpdateCount = myDelegate.executeUpdate();
        }
        catch (TransactionRequiredException e) {
          EntityTransaction tx = myManager.getTransaction();
          tx.begin();
          try {
            myUpdateCount = myDelegate.executeUpdate();
          }
          finally {
            tx.commit();
          }
        }
        myResultFlag = false;
      }
      catch (IllegalStateException e) {
        myResultFlag = true;
      }
      return myResultFlag;
    }
    catch (Exception e) {
      throw rethrowRuntimeException(e);
    }
  }

  public int getUpdateCount() throws RemoteException {
    return myUpdateCount;
  }

  public RemoteQueryResult getQueryResult() throws RemoteException {
    // Returns null if the last execute ran an update or threw.
    if (!myResultFlag) return null;
    try {
      // Computed once from the manager's class and captured by the result wrapper's shouldSkip.
      final boolean openJPA = isOpenJPAStuff(myManager.getClass());
      //noinspection unchecked,ConstantConditions
      return (RemoteQueryResult)export(RemoteQueryResultImpl.wrap(new QueryResultImpl() {
        // Called by the result wrapper whenever it needs rows. The persistence context is cleared
        // first, so entities are loaded again instead of coming from earlier reads.
        protected List<Object> getResultList() {
          myManager.clear();
          try {
            return myDelegate.getResultList();
          }
          catch (TransactionRequiredException tre) {
            EntityTransaction tx = myManager.getTransaction();
            tx.begin();
            try {
              return myDelegate.getResultList();
            }
            finally {
              // A failed commit is swallowed so the rows already read are still returned.
              try {
                tx.commit();
              }
              catch (Exception e) {
                // commit failures are ignored
              }
            }
          }
        }

        protected boolean shouldSkip(Class<?> type, String fieldName) {
          // Only for OpenJPA managers: fields whose declaring type is in an org.apache.openjpa
          // package, or that are named pcDetachedState, are left out of the result.
          return openJPA && (isOpenJPAStuff(type) || "pcDetachedState".equals(fieldName));
        }
      }));
    }
    catch (RemoteException e) {
      throw rethrowRuntimeException(e);
    }
  }

  private static boolean isOpenJPAStuff(Class<?> aClass) {
    return aClass.getName().startsWith("org.apache.openjpa.");
  }

  public void close() throws RemoteException {
    unreferenced();
  }
}
