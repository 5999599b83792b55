/*
 * Holds one data-source session: its id, the data source info and structure, the custom provider
 * object, and the iterators opened through it. Session-managed iterators live in this session's
 * own map, while other iterators go into one static map that every session shares, so either can
 * be found by id from any session. Callers open an iterator with createIterator and then use its
 * id for cancel, reopen and close, and each lookup throws if the id is not registered.
 */
package com.torvevia.framework.cds.session;

import com.torvevia.customds.CustomDataSource;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.exception.DataSourceException;
import com.torvevia.framework.cds.dataaccess.DataIterator;
import com.torvevia.framework.cds.dataaccess.DataIteratorImpl;
import com.torvevia.framework.cds.dataaccess.IteratorSpec;
import com.torvevia.framework.cds.datasource.CustomDPS;
import com.torvevia.framework.cds.datasource.DataSourceInfo;
import com.torvevia.framework.cds.datasource.DataSourceStructure;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;
import com.sap.customds.framework.common.internal.utils.CDSUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties: data source info: data source type data source params data source structure: connection objects
 * iterators session data validation iterator operations: create/open/close
 */
public class DataSourceSession {
  
  private String                        sessId = null;
  /**
   * Guarded by synchronizing on the map itself; the copy constructor hands the same map to the new
   * session.
   */
  private Map<Integer, DataIterator>    iterators = null;
  private DataSourceInfo                dataSourceInfo = null;
  private DataSourceStructure           dataSourceStruct = null;
  private CustomDataSource              customDSP = null;
  
  /**
   * Static, so an iterator registered here stays reachable from every session until closeIterator
   * removes it.
   */
  private static HashMap<Integer, DataIterator> staticIterators = new HashMap<Integer, DataIterator>();


  /**
   * The impl argument is not stored; customDSP stays null until setCustomDSP is called.
   */
  public DataSourceSession(String sessionId, CustomDPS impl) {
    sessId = sessionId;
    iterators = new HashMap<Integer, DataIterator>();
  }

  /**
   * Shares the source session's iterator map rather than copying it, so iterators added or removed
   * through either session show up in both.
   */
  public DataSourceSession(DataSourceSession sess) {
    sessId = sess.getId();
    iterators = sess.iterators;
    dataSourceInfo = sess.getDataSourceInfo();
    dataSourceStruct = sess.getDataSourceStructure();
    customDSP = sess.getCustomDSP();
  }

  public String getId() {
    return sessId;
  }

  /**
   * Calls clean on the provider and drops the reference; a second close finds it null and only
   * logs an error.
   */
  public void close() throws Exception {

    if (customDSP != null) {
      ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
      // The provider's clean runs with the provider's own class loader as the thread context
      // loader, and the finally block puts back the caller's loader even if clean throws.
      CDSUtility.setCurrentThreadContextClassLoader(customDSP.getClass().getClassLoader(), this.getClass());
      try {
        customDSP.clean();
      } finally {
        CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
      }
        
      // Only reached when clean returns normally; if it throws, the provider stays set and the
      // exception propagates.
      customDSP = null;
    } else {
      CDSLogHelper.logError(this.getClass(),
          "DataSourceSession close error - Could not find Custom Data Provider object for this session");
    }
  }

  public IteratorInfo createIterator(IteratorSpec iterSpec, boolean isSessionManaged) throws DataSourceException {

    DataIteratorImpl dataIter = new DataIteratorImpl(this, iterSpec);
    // The iterator is opened before it is registered, so an open that throws leaves nothing in
    // either map; an existing entry with the same id is replaced.
    dataIter.openIterator(dataIter.getIteratorId());

    if(isSessionManaged) {
      synchronized (iterators) {
        iterators.put(new Integer(dataIter.getIteratorId()), dataIter);
      }
    }else{
      synchronized (staticIterators) {
        staticIterators.put(new Integer(dataIter.getIteratorId()), dataIter);
      }
    }
    return dataIter.getIteratorInfo();
  }

  /**
   * The cast means every stored iterator must be a DataIteratorImpl; an absent id raises
   * DataSourceException with both codes 0.
   */
  public DataIterator getIteratorById(int iterId, boolean isSessionManaged) throws DataSourceException {
    
    if (isSessionManaged) {
      DataIteratorImpl iter;
      synchronized (iterators) {
        iter = (DataIteratorImpl) iterators.get(new Integer(iterId));
        if (iter == null) {
          throw new DataSourceException("iterator (id=" + iterId + ") not found : it has been closed or never created", 0, 0);
        }
      }
      return iter;
    } else {
      DataIteratorImpl iter;
      synchronized (staticIterators) {
        iter = (DataIteratorImpl) staticIterators.get(new Integer(iterId));
        if (iter == null) {
          throw new DataSourceException("iterator (id=" + iterId + ") not found : it has been closed or never created", 0, 0);
        }
      }
      return iter;
    } 
  }

  /**
   * The lookup throws for an unknown id, so remove is never attempted for it; if the iterator's
   * own close throws, the entry stays registered.
   */
  public void closeIterator(int iterId, boolean isSessionManaged) throws DataSourceException {
    getIteratorById(iterId, isSessionManaged).closeIterator(iterId);
    if (isSessionManaged) {
      synchronized (iterators) {
        iterators.remove(new Integer(iterId));
      }
    } else {
      synchronized (staticIterators) {
        staticIterators.remove(new Integer(iterId));
      }
    }
  }

  /**
   * Cancelling leaves the iterator registered; only closeIterator removes it.
   */
  public void cancel(int iterId, boolean isSessionManaged) throws DataSourceException {
    getIteratorById(iterId, isSessionManaged).cancel(iterId);
  }

  public void openIterator(int iterId, boolean isSessionManaged) throws DataSourceException {
    getIteratorById(iterId, isSessionManaged).openIterator(iterId);
  }

  public void setDataSourceInfo(DataSourceInfo dsInfo) {
    dataSourceInfo = dsInfo;
  }

  public DataSourceInfo getDataSourceInfo() {
    return dataSourceInfo;
  }

  public void setDataSourceStructure(DataSourceStructure dsStruct) {
    dataSourceStruct = dsStruct;
  }

  public DataSourceStructure getDataSourceStructure() {
    return dataSourceStruct;
  }

  /**
   * Example: an id of null or "" gives false, and "s1" gives true.
   */
  public boolean isManagedSession() {
    return (sessId != null && sessId.length() != 0);
  }

  public CustomDataSource getCustomDSP() {
    return customDSP;
  }
  
  public void setCustomDSP(CustomDataSource customDSP) {
    this.customDSP = customDSP;
  }

  /**
   * Uses only the session id, matching equals; a null id yields 31 * 1 + 0 = 31.
   */
  @Override
  public int hashCode() {
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + ((sessId == null) ? 0 : sessId.hashCode());
    return result;
  }

  /**
   * Two sessions are equal when their ids match, whatever their iterators or provider.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final DataSourceSession other = (DataSourceSession) obj;
    if (sessId == null) {
      if (other.sessId != null)
        return false;
    } else if (!sessId.equals(other.sessId))
      return false;
    return true;
  }
}
