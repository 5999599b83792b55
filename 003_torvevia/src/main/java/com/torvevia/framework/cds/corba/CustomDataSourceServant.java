/*
 * Exposes a custom data source plug-in over CORBA. Each remote operation converts its CORBA
 * arguments with TypesConverter, forwards them to the extension object cast to CustomDPS, and
 * converts the result back, with a ProfilingScope opened around the call and closed in a finally
 * block. Failures become ExtensionMgmtException: a DataSourceException keeps the plug-in's own
 * codes, and anything else gets fixed major and minor codes. The extension object must be set
 * through setExtensionPojo before any remote call. Sessions opened here are recorded per client
 * context in two maps guarded by one lock and declared to the LifeCycleManager, so that cleaning a
 * client context closes every session it still holds on the plug-in.
 */
package com.torvevia.framework.cds.corba;

import com.torvevia.cdz_ext.AbstractExtension;
import com.torvevia.cdz_ext.CorbaExtensionHelpers;
import com.torvevia.cdz_ext.ExtensionManagementException;
import com.torvevia.cdz_ext.ExtensionProperties;
import com.torvevia.cdz_ext.IExtensionCorbaEntryPoint;
import com.torvevia.cdz_ext.lifecycle.ICleanableResource;
import com.torvevia.cdz_ext.lifecycle.ISwapableResource;
import com.torvevia.cdz_ext.lifecycle.LifeCycleManager;
import com.torvevia.cdz_ext.lifecycle.ResourceContext;
import com.torvevia.cdz_ext.lifecycle.ResourceDependency;
import com.torvevia.cdz_ext.lifecycle.profiling.ProfilingScope;
import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.exception.DataSourceException;
import com.torvevia.framework.cds.dataaccess.IteratorSpec;
import com.torvevia.framework.cds.datasource.CustomDPS;
import com.torvevia.framework.cds.datasource.DataSourceContext;
import com.torvevia.framework.cds.datasource.DataSourceInfo;
import com.torvevia.framework.cds.datasource.DataSourceInfoImpl;
import com.torvevia.framework.cds.datasource.DataSourceStructure;
import com.torvevia.framework.cds.session.DataSourceSession;
import com.torvevia.framework.cds.utils.TypesConverter;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptor;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSourcePOA;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSContext;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSSpec;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSStructure;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataChunk;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataIteratorInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataIteratorSpec;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataSourceParams;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serves two roles: CORBA servant and resource the lifecycle manager can clean or swap. The
 * lifecycle side only sees the session bookkeeping, while data access goes straight to the
 * delegate.
 */
public class CustomDataSourceServant extends CustomDataSourcePOA
  implements IExtensionCorbaEntryPoint,
             ICleanableResource,
             ISwapableResource
{
  /**
   * Null until setExtensionPojo runs. Every remote method casts it to CustomDPS, so a delegate of
   * another type makes each call fail with a ClassCastException, which the Throwable branch turns
   * into an ExtensionMgmtException.
   */
  private AbstractExtension delegateObj = null;
  /**
   * Returned by getResourceName, which names every profiling scope opened in this class.
   */
  private static final String PJS_SERVICE_NAME = "CustomDataAccessService";

  // OCA-LCM - Cache clean-up
  private final HashMap<ResourceContext,Set<DataSourceSession>>  ctxtInfoPerClients_ = new HashMap<ResourceContext,Set<DataSourceSession>>();
  /**
   * Inverse of ctxtInfoPerClients_: each registered session maps to the one context that opened
   * it, so closing a session can find the set to remove it from. Both maps are changed only while
   * holding _mapLock.
   */
  private final HashMap<DataSourceSession,ResourceContext> clientPerCtxtInfo_ = new HashMap<DataSourceSession,ResourceContext>();
  /**
   * A single lock for both maps, so a reader never sees a session in one map but not the other.
   */
  private Object           _mapLock = new Object();

  private CustomDataSourceAdminBean _adminBean = null;

  //-------------------------------------------------------------------------
  public ExtensionMgmtException convertException(final ExtensionManagementException e) {
    // Copies the major and minor codes and encodes the message and stack trace as UTF-8 bytes.
    // Each text field falls back to an empty array on any failure, such as a null message, so
    // neither byte field is ever left null.
    ExtensionMgmtException newE = new ExtensionMgmtException();

    newE.errorCode   = e.getMajorCode();
    newE.minorCode   = e.getMinorCode();

    try {
      newE.errorMessage = e.getMessage().getBytes("UTF-8");
    }
    catch(Throwable t){
      newE.errorMessage = new byte[0];
    }

    try {
      newE.stackTrace    = e.getStackTraceAsString().getBytes("UTF-8");
    }
    catch(Throwable t){
      newE.stackTrace = new byte[0];
    }

    return newE;
  }

  /**
   * Same mapping as the overload above, but for the plug-in's own DataSourceException, so the
   * codes the plug-in chose reach the remote caller unchanged.
   */
  public ExtensionMgmtException convertException(final DataSourceException e) {
    ExtensionMgmtException newE = new ExtensionMgmtException();

    newE.errorCode   = e.getMajorCode();
    newE.minorCode   = e.getMinorCode();

    try {
      newE.errorMessage = e.getMessage().getBytes("UTF-8");
    }
    catch(Throwable t){
      newE.errorMessage = new byte[0];
    }

    try {
      newE.stackTrace    = e.getStackTraceAsString().getBytes("UTF-8");
    }
    catch(Throwable t){
      newE.stackTrace = new byte[0];
    }

    return newE;
  }

  /**
   * Takes the message from the caller-supplied description and the codes from the arguments; only
   * the stack trace comes from t. A null desc gives an empty message array.
   */
  public ExtensionMgmtException createException(Throwable t, final String desc, int major, int minor) {
    ExtensionMgmtException e = new ExtensionMgmtException();

    e.errorCode   = major;
    e.minorCode   = minor;

    try {
      e.errorMessage = desc.getBytes("UTF-8");
    }
    catch(Throwable tt) {
      e.errorMessage = new byte[0];
    }

    try {
      e.stackTrace = ExtensionManagementException
                           .getStackTraceAsString(t)
                           .getBytes("UTF-8");
    }
    catch(Throwable tt){
      e.stackTrace = new byte[0];
    }

    return e;
  }

  //-------------------------------------------------------------------------
  public void setExtensionPojo(AbstractExtension delegate) {
    // Stored without a type check; the CustomDPS cast only happens inside each remote method.
    delegateObj = delegate;
  }

  //-------------------------------------------------------------------------
  public ExtensionProperties getExtensionProperties() {
    // Throws NullPointerException if called before setExtensionPojo.
    return delegateObj.getExtensionProperties();
  }

  //-------------------------------------------------------------------------
  public ExtensionDescriptor getDescriptor() {
    // Converts the same properties into the CORBA descriptor shape.
    return (CorbaExtensionHelpers.convert(delegateObj.getExtensionProperties()));
  }

  //-------------------------------------------------------------------------
  public AbstractExtension getExtensionPojo() {
    return delegateObj;
  }

  //-------------------------------------------------------------------------
  public void setCustomDataSourceAdminBean(CustomDataSourceAdminBean adminBean) {
    _adminBean = adminBean;
  }

  //-------------------------------------------------------------------------
  public void remove() {
    try {
      // Any failure in the delegate's removal is printed and swallowed, so remove never throws.
      delegateObj.remove();
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  //-------------------------------------------------------------------------
  public java.lang.String openSession(ExtensionClientInfo clientInfo) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    // Opened before the try and closed in its finally, so the scope ends on every path, including
    // when an ExtensionMgmtException leaves a catch block. Every remote method below uses the same
    // bracket.
    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "openSession");

    CDSLogHelper.logDebug(getClass(), "opening a new session for CustomDPS");

    try {
      String sessId = ((CustomDPS)delegateObj).openSession();

      DataSourceSession session = null;

      // Only a non-empty id whose session the delegate can return is registered for lifecycle
      // cleanup. Otherwise the id is still returned, with no bookkeeping.
      if (sessId != null && !sessId.equals("")) {
        session = ((CustomDPS)delegateObj).getSession(sessId);

        if (session != null) {
          registerContextInfo(clientInfo, session);
        }
      }

      return sessId;

    }
    catch(DataSourceException e) {
      // DataSourceException is caught first so its codes are kept. The exception thrown from this
      // catch block is not caught by the Throwable clause below, because sibling catch clauses do
      // not handle each other's throws.
      CDSLogHelper.logError(getClass(), "unable to open a new session");

      throw convertException(e);
    }

    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to open a new session", t);

      // Any other failure gets major code 5 and minor code 12. This includes a failure in
      // registerContextInfo after the delegate has already opened the session.
      throw createException(t, "unable to open a new session", 5, 12);

    } 
    finally {
    
      profilingScope.closeScope();
    
    }
  }

  //-------------------------------------------------------------------------
  public void closeSession(String sessId) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "closeSession");

    CDSLogHelper.logDebug(getClass(), "closing the session '" + sessId + "'");

    try {
      // The session is fetched and wrapped before the delegate closes it. unregisterContextInfo
      // finds the map entry only if this wrapper equals, under DataSourceSession's equals and
      // hashCode, the object stored at registration.
      DataSourceSession session = new DataSourceSession(((CustomDPS)delegateObj).getSession(sessId));

      ((CustomDPS)delegateObj).closeSession(sessId);

      // An empty or null id skips unbinding, but only after the delegate has already been asked to
      // close it.
      if (sessId != null && !sessId.equals("")) {
        unregisterContextInfo(session);
      }

    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to close the session '" + sessId + "'", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to close the session '" + sessId + "'", t);

      // Other failures here use major code 5 with minor code 0, unlike openSession's minor code
      // 12.
      throw createException(t, "unable to close the session '" + sessId + "'", 5, 0);

    } finally {
      profilingScope.closeScope();
    
    }
  }

  //-------------------------------------------------------------------------
  public java.lang.String instantiate(String sessId, DSSpec corbaSpec, DSContext corbaContext) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "instantiate");

    CDSLogHelper.logDebug(getClass(), "instantiate : instantiating the Custom Data Source plug-in");

    try {

      // Both CORBA arguments are converted before the delegate is called, so a conversion failure
      // also reaches the Throwable branch.
      DataSourceInfoImpl spec = TypesConverter.convert(corbaSpec);

      DataSourceContext ctxt = TypesConverter.convert(corbaContext);

      return ((CustomDPS)delegateObj).instantiate(sessId, spec, ctxt);
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "instantiate error", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "instantiate error", t);

      // Major code 2 is also used by getInfo and isDataSourceParamsComplete for failures that are
      // not DataSourceException.
      throw createException(t, "CustomDataSourceServant.instantiate has failed", 2, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public DSInfo getInfo(String sessId, DSSpec corbaSpec) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "getInfo");

    CDSLogHelper.logDebug(getClass(), "getInfo : retrieving the Custom DataSourceInfo");

    try {

      DataSourceInfoImpl spec = TypesConverter.convert(corbaSpec);

      // The CORBA spec becomes the plug-in's info type, the delegate resolves it, and the result
      // is converted back to DSInfo.
      DataSourceInfo info = ((CustomDPS)delegateObj).getInfo(sessId, spec);

      DSInfo dsi = TypesConverter.convert(info);

      CDSLogHelper.logDebug(getClass(), "DataSourceInfo retrieved");

      return dsi;
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the DataSourceInfo from the DataSourceSpec", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the DataSourceInfo from the DataSourceSpec", t);

      throw createException(t, "CustomDataSourceServant.getInfo has failed", 2, 0);

    } finally {
      profilingScope.closeScope();

    }


  }

  //-------------------------------------------------------------------------
  /*
  * Return the structure for this datasource.
  */
  public DSStructure getStructure(String sessId, DSInfo corbaInfo) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "getStructure");

    CDSLogHelper.logDebug(getClass(), "getStructure : retrieving the Custom structure/model");

    try {
      DataSourceInfo info = TypesConverter.convert(corbaInfo);

      // Failures outside DataSourceException are reported with major code 3, which only this
      // method uses.
      DataSourceStructure dss = ((CustomDPS)delegateObj).getStructure(sessId, info);

      DSStructure corbaDss = TypesConverter.convert(dss);

      CDSLogHelper.logDebug(getClass(), "getStructure : DataSourceStructure retrieved");

      return corbaDss;
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the DataSourceStructure", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the DataSourceStructure", t);

      throw createException(t, "CustomDataSourceServant.getStructure has failed", 3, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public int getChunkSize(String sessId, DSInfo corbaInfo) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "getChunkSize");

    CDSLogHelper.logDebug(getClass(), "getChunkSize : retrieving the chunkSize");

    try {

      DataSourceInfo info = TypesConverter.convert(corbaInfo);

      // The value is passed through unchanged; the plug-in decides it and this class does not
      // check its range.
      int chunkSize = ((CustomDPS)delegateObj).getChunkSize(sessId, info);

      CDSLogHelper.logDebug(getClass(), "plug-in's chunkSize = " + chunkSize);

      return chunkSize;
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the chunkSize for the plug-in", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the chunkSize for the plug-in", t);

      throw createException(t, "CustomDataSourceServant.getChunkSize has failed", 0, 0);

    } finally {
      profilingScope.closeScope();
    }

  }

  //-------------------------------------------------------------------------
  public DataIteratorInfo createIterator(String sessId, DataIteratorSpec spec) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "createIterator");

    CDSLogHelper.logDebug(getClass(), "createIterator : creating a new iterator to fetch the content");

    try {
      IteratorSpec is = TypesConverter.convert(spec);

      // This class keeps no iterator state. The iterator id and row count come from the plug-in's
      // IteratorInfo, and the id is only read here for the debug log.
      IteratorInfo info = ((CustomDPS)delegateObj).createIterator(sessId, is);

      DataIteratorInfo dii = TypesConverter.convert(info);

      CDSLogHelper.logDebug(getClass(), "iterator created with id " + info.getIteratorId() + " (row count = " + info.getRowCount() + ", isRowCountBased = " + info.isRowCountBased + ")");

      return dii;
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to create a new iterator", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to create a new iterator", t);

      throw createException(t, "CustomDataSourceServant.createIterator has failed", 4, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public void closeIterator(String sessId, int iterId) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "closeIterator");

    // Like the chunk operations and cancel, this addresses an iterator by session id plus iterator
    // id and forwards both values as given.
    CDSLogHelper.logDebug(getClass(), "closeIterator : closing the iterator with id = " + iterId);

    try {
      ((CustomDPS)delegateObj).closeIterator(sessId,iterId);

      CDSLogHelper.logDebug(getClass(), "iterator " + iterId + " closed");
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to close the iterator - '" + iterId + "'", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to close the iterator - '" + iterId + "'", t);

      throw createException(t, "CustomDataSourceServant.closeIterator has failed", 0, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public boolean isIteratorOpen(String sessId, int iterId) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "isIteratorOpen");

    CDSLogHelper.logDebug(getClass(), "isIteratorOpen : checking if the iterator " + iterId + " is opened");

    try {

      boolean status = ((CustomDPS)delegateObj).isIteratorOpen(sessId, iterId);

      CDSLogHelper.logDebug(getClass(), "iterator " + iterId + " " + (status ? "is opened" : "is closed"));

      return status;
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to check the opening state of the iterator " + iterId, e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to check the opening state of the iterator " + iterId, t);

      // Major code 4 is shared with createIterator, setChunkSize, getNextChunk and hasNextChunk
      // for failures that are not DataSourceException.
      throw createException(t, "CustomDataSourceServant.isOpen has failed", 4, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public void setChunkSize(String sessId, int iterId, int chunkSize) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "setChunkSize");

    CDSLogHelper.logDebug(getClass(), "setChunkSize : setting chunkSize " + chunkSize + " bytes for iterator " + iterId);

    try {
      ((CustomDPS)delegateObj).setChunkSize(sessId, iterId, chunkSize);

      CDSLogHelper.logDebug(getClass(), "chunkSize updated for iterator " + iterId);
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to update the chunkSize for iterator " + iterId, e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to update the chunkSize for iterator " + iterId, t);

      throw createException(t, "CustomDataSourceServant.setChunkSize has failed", 4, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public DataChunk getNextChunk(String sessId, int iterId) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "getNextChunk");

    CDSLogHelper.logDebug(getClass(), "getNextChunk : retrieving the next chunk of iterator " + iterId);

    try {
      Chunk chunk = ((CustomDPS)delegateObj).getNextChunk(sessId, iterId);

      // The converter may return null. In that case a freshly constructed DataChunk is returned
      // instead, so the caller always receives an object and only a warning in the log marks the
      // substitution.
      DataChunk corbaChunk = TypesConverter.convert(chunk);

      if(corbaChunk == null) {
        CDSLogHelper.logWarn(getClass(), "Chunk not with proper row values, returning empty chunk...");
      
        corbaChunk = new DataChunk();
      } else {
        CDSLogHelper.logDebug(getClass(), "next chunk retrieved");
      }

      return corbaChunk;

    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the next chunk on iterator " + iterId, e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to retrieve the next chunk on iterator " + iterId, t);

      // Minor code 10 sets chunk fetch failures apart from the other major-code-4 operations,
      // which all use minor code 0.
      throw createException(t, "CustomDataSourceServant.getNextChunk has failed", 4, 10);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public boolean hasNextChunk(String sessId, int iterId) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "hasNextChunk");

    CDSLogHelper.logDebug(getClass(), "hasNextChunk : check if it remains chunks on iterator " + iterId);

    try {
      // Nothing is fetched or buffered here, so the answer depends entirely on the plug-in's
      // iterator state.
      boolean status = ((CustomDPS)delegateObj).hasNextChunk(sessId, iterId);

      CDSLogHelper.logDebug(getClass(), "iterator " + iterId + (status ? " has got more chunks" : " has no more next chunk"));

      return status;
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to define if iterator " + iterId + " has next chunk or not", e);

      throw convertException(e);
    }

    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to define if iterator " + iterId + " has next chunk or not", t);

      throw createException(t, "CustomDataSourceServant.hasNextChunk has failed", 4, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public void cancel(String sessId, int iterId) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException {

    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "cancel");

    CDSLogHelper.logDebug(getClass(), "cancel : calling cancel operation for iterator with id = " + iterId);

    try {
      ((CustomDPS)delegateObj).cancel(sessId,iterId);

      CDSLogHelper.logDebug(getClass(), "iterator " + iterId + " operation cancelled");
    }
    catch(DataSourceException e) {
      CDSLogHelper.logError(getClass(), "unable to cancel the operation for iterator - '" + iterId + "'", e);

      throw convertException(e);
    }
    catch (Throwable t) {
      CDSLogHelper.logError(getClass(), "unable to cancel the operation for iterator - '" + iterId + "'", t);

      // Cancel, closeIterator and getChunkSize report failures that are not DataSourceException
      // with both codes 0.
      throw createException(t, "CustomDataSourceServant.cancel has failed", 0, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  public boolean isDataSourceParamsComplete(String sessId, DataSourceParams corbaDSParams) throws com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException
  {
    ProfilingScope profilingScope = new ProfilingScope(getResourceName(), "CustomDataSourceServant", "isDataSoruceParamsComplete");

    CDSLogHelper.logDebug(getClass(), "isDataSourceParamsComplete : check if DSParams is complete");


    try
    {
      // The CORBA parameters are flattened to a string map before the plug-in checks them. A
      // conversion failure is reported with major code 2.
      Map<String, String> params = TypesConverter.convert(corbaDSParams);

      boolean status = ((CustomDPS)delegateObj).isDataSourceParamsComplete(sessId, params);

      CDSLogHelper.logDebug(getClass(), "isDataSourceParamsComplete : " + status);

      return status;

    } catch(DataSourceException e) 
    {
      CDSLogHelper.logError(getClass(), "unable to get if DataSourceParams is complete or not", e);

      throw convertException(e);
    } catch (Throwable t) 
    {
      CDSLogHelper.logError(getClass(), "unable to get if DataSourceParams is complete or not", t);

      throw createException(t, "CustomDataSourceServant.isDataSourceParamsComplete has failed", 2, 0);

    } finally {
      profilingScope.closeScope();
    }
  }

  //-------------------------------------------------------------------------
  // OCA LifeCycle Management: register and unregister ctxt to resource monitoring
  private void registerContextInfo(ExtensionClientInfo clientInfo,DataSourceSession session) throws Exception {

    // start the lifecycle manager monitoring
    LifeCycleManager.getInstance().startMonitoring();

    // recreate the ResourceContext from the extension client info 
    ResourceContext ctxt = new ResourceContext(new String(clientInfo.clientId, "UTF-8"),new String(clientInfo.sessionId, "UTF-8") );

    // The context is built from the client id and client session id in ExtensionClientInfo, both
    // decoded as UTF-8. Several sessions share one set only when a later call builds a context the
    // HashMap treats as equal to an existing key.
    CDSLogHelper.logDebug(getClass(), "registerContextInfo : binding " + ctxt + " to " + session);

    // Registering the context with the manager happens outside the lock; only the map updates and
    // the dependency below run under _mapLock.
    LifeCycleManager.getInstance().registerResourceContext(this,ctxt);

    synchronized (this._mapLock) { // keeps both maps consistent under concurrent access

      CDSLogHelper.logDebug(getClass(), "registerContextInfo : Entering synchronized block");

      // add the session to the list attached to the specified client
      Set<DataSourceSession> ctxtInfoSet = this.ctxtInfoPerClients_.get(ctxt);

      // The first session of a context creates its set. Example: client A opening s1 then s2 ends
      // with ctxtInfoPerClients_ = {A: {s1, s2}} and clientPerCtxtInfo_ = {s1: A, s2: A}.
      if (ctxtInfoSet==null) {
        ctxtInfoSet = new HashSet<DataSourceSession>();

        this.ctxtInfoPerClients_.put(ctxt,ctxtInfoSet);

        CDSLogHelper.logDebug(getClass(), "registerContextInfo : Adding to ctxtInfoPerClients");
      }

      // Adding a session that is already present leaves the HashSet unchanged, though
      // addResourceDependency below is still called again.
      ctxtInfoSet.add(session);

      // declare the creator
      this.clientPerCtxtInfo_.put(session,ctxt);

      CDSLogHelper.logDebug(getClass(), "registerContextInfo : Adding to clientPerCtxtInfo");

      // add a client dependency to the LCM
      LifeCycleManager.getInstance().addResourceDependency(this,ctxt,new ResourceDependency(session.getId(),"CustomDataSource"));

      CDSLogHelper.logDebug(getClass(), "registerContextInfo : Exiting synchronized block");
    }
  }

  /**
   * Reverses registerContextInfo for one session: both map entries are removed and the session's
   * dependency is dropped from the lifecycle manager, all under the lock.
   */
  private void unregisterContextInfo(DataSourceSession session) throws Exception {

    CDSLogHelper.logDebug(getClass(), "unregisterContextInfo : unbinding " + session);

    synchronized (this._mapLock) { // keeps both maps consistent under concurrent access

      CDSLogHelper.logDebug(getClass(), "unregisterContextInfo : Entering synchronized block");
  
      // find the creator of the session
      ResourceContext ctxt = this.clientPerCtxtInfo_.get(session);

      // A session that was never registered, or was already dropped by onCleanup, has no context
      // here, so the method returns without touching the manager.
      if (ctxt==null) {
        return;
      }

      // remove from the list
      Set<DataSourceSession> ctxtInfoSet = this.ctxtInfoPerClients_.get(ctxt);

      if (ctxtInfoSet==null) {
        return;
      }

      // remove from the set and from the clientPerCtxt's map
      ctxtInfoSet.remove(session);
    
      clientPerCtxtInfo_.remove(session);

      CDSLogHelper.logDebug(getClass(), "unregisterContextInfo : Removing clientPerCtxtInfo");

      // Once a context's last session is gone its key is removed, so no empty sets stay in the
      // map. Continuing the example, closing s1 leaves {A: {s2}} and closing s2 removes A.
      if (ctxtInfoSet.size()==0) {
       ctxtInfoPerClients_.remove(ctxt);

        CDSLogHelper.logDebug(getClass(), "unregisterContextInfo : Removing ctxtInfoPerClients");
       }
  
      // unregister the client dependency from the LCM
      LifeCycleManager.getInstance().removeResourceDependency(this,ctxt,session.getId());

      CDSLogHelper.logDebug(getClass(), "unregisterContextInfo : Exiting synchronized block");
    }
  }

  // implements ICleanableResource
  public void onCleanup(ResourceContext resourceContext) throws Exception {

    // Called by the lifecycle manager for one client context. It drops every session of that
    // context from both maps and closes them on the delegate. It does not call
    // removeResourceDependency.
    CDSLogHelper.logDebug(getClass(), "onCleanup : cleaning client context " + resourceContext);

    // clean any internal context info created by specified context
    Collection ctxtInfoList = null;
    
    // The set is taken out of the map under the lock, and the delegate is only called after the
    // lock is released, so closing sessions never holds _mapLock. A session registered for the
    // same context afterwards goes into a new set and does not change the one being closed.
    synchronized (_mapLock) {
        // get and then remove ctxt infos attached to this resource context
       Set<DataSourceSession> ctxtInfoSet = this.ctxtInfoPerClients_.get(resourceContext);
        
       // A context with no recorded sessions, including one already cleaned, returns without
       // calling the delegate.
       if (ctxtInfoSet==null) {
           return;
       }

       ctxtInfoList = ctxtInfoSet;

       this.ctxtInfoPerClients_.remove(resourceContext);

       // remove the object from "creator perObject" map
       for (DataSourceSession sessInfo : ctxtInfoSet) {
         this.clientPerCtxtInfo_.remove(sessInfo);
       }
    }     

    // clean any internal context info attached to this resource context
    cleanContextInfoList(ctxtInfoList);
  }

  // OCA-LCM - Internal Cleanup: closes the sessions the cleaned context still held
  private void cleanContextInfoList(Collection ctxtInfoList) throws Exception {
    // Closes every session even when some fail: each failure is logged, and only the first is
    // rethrown after the loop. Example: with s1, s2 and s3 where s2 fails, s1 and s3 are still
    // closed and s2's exception propagates. Elements are cast to DataSourceSession.
    Exception firstError = null;
    for (Object session : ctxtInfoList) {
      try {
        ((CustomDPS)delegateObj).closeSession(((DataSourceSession)session).getId());
      } catch (Exception e) {
        CDSLogHelper.logError(getClass(), "unable to close the session '" + ((DataSourceSession)session).getId() + "'", e);
        if (firstError == null) {
          firstError = e;
        }
      }
    }
    if (firstError != null) {
      throw firstError;
    }
  }

  /**
   * Used as the resource name of every profiling scope opened in this class.
   */
  public String getResourceName() {
    return PJS_SERVICE_NAME;
  }

  //-------------------------------------------------------------------------
  public int getTimeout(int actionType) {
    // Action type 1 reads the cleanup timeout and type 2 the swap timeout from
    // CustomDataSourceConfiguration on each call; any other type yields 0.
    switch (actionType) {
      case 1 :
     	return CustomDataSourceConfiguration.getInstance().getCleanupTimeout();
      
      case 2 :
      	return CustomDataSourceConfiguration.getInstance().getSwapTimeout();

      default :
        return 0;
    }
  }

  //-------------------------------------------------------------------------
  public boolean isActionSupported(int actionType) {
    // Supports exactly the two action types that getTimeout returns a configured value for.
    switch (actionType) {
      case 1 :
      case 2 :
        return true;
 
      default :
        return false;

    }
  }

  //-------------------------------------------------------------------------
  public void onSwapResource(ResourceContext ctxt) throws Exception { 
    // Swapping releases nothing: the call is only logged and both session maps stay unchanged.
    CDSLogHelper.logDebug(getClass(), "onSwapResource");
  }
}
