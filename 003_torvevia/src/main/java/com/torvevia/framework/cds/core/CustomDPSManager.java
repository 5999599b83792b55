/*
 * Manages data-source sessions and sends each data-source operation to a plug-in CustomDataSource
 * obtained from CDSExtensionHelper. A caller can open a managed session with openSession, bind a
 * plug-in to it through instantiate, and pass the session id to later calls. A caller can instead
 * pass a null or empty id; each call then builds a throwaway DataSourceSession and fetches an
 * unmanaged plug-in using the extension sub-type, name, version and reference id read from the
 * parameters. Calls into plug-in code run with the thread context class loader switched to the
 * plug-in's own loader and restored in a finally block. Iterator calls go through the session that
 * holds the iterator, and most failures are logged and surfaced as DataSourceException with a
 * numeric code.
 */
package com.torvevia.framework.cds.core;

import com.torvevia.cdz_ext.AbstractExtension;
import com.torvevia.customds.CustomDataSource;
import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.ColumnsInfo;
import com.torvevia.customds.common.CustomDataSourceInfo;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.exception.DataSourceException;
import com.torvevia.framework.cds.dataaccess.DataIterator;
import com.torvevia.framework.cds.dataaccess.IteratorSpec;
import com.torvevia.framework.cds.datasource.CustomDPS;
import com.torvevia.framework.cds.datasource.CustomDataSourceInfoImpl;
import com.torvevia.framework.cds.datasource.DataSourceContext;
import com.torvevia.framework.cds.datasource.DataSourceInfo;
import com.torvevia.framework.cds.datasource.DataSourceInfoImpl;
import com.torvevia.framework.cds.datasource.DataSourceStructure;
import com.torvevia.framework.cds.datasource.DataSourceStructureImpl;
import com.torvevia.framework.cds.datasource.ObjectInfoImpl;
import com.torvevia.framework.cds.extension.CDSExtensionHelper;
import com.torvevia.framework.cds.session.DataSourceSession;
import com.torvevia.framework.cds.utils.Utility;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;
import com.sap.customds.framework.common.internal.utils.CDSUtility;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CustomDPSManager extends AbstractExtension implements CustomDPS
{
    /**
     * Counter for the numeric suffix of managed session ids. It is static, so every manager
     * instance in this class's loader shares it. It is post-incremented, so the first id ends in
     * _1.
     */
    private static  int  baseSessionId = 1;
    /**
     * Counter for generated unmanaged reference ids. getNextRefId increments it before reading, so
     * the first generated id is CustomDS_1.
     */
    private static int CURR_REF_ID=0;

    /**
     * Managed sessions keyed by the id openSession returns. Entries are added only in openSession
     * and removed only in closeSession, and both hold the manager's lock while doing so.
     */
    private Map<String, DataSourceSession> sessions = new HashMap<String, DataSourceSession>();
    /**
     * Gives out plug-in instances for both managed and unmanaged calls. It stays null if
     * CDSExtensionHelper.getInstance throws in the constructor.
     */
    private CDSExtensionHelper extnHelper;

    public CustomDPSManager()
    {
        // Failures in the helper setup are logged, not thrown, so the manager is still
        // constructed. If getInstance succeeds and only the descriptor setup fails, the helper
        // reference is kept.
        try
        {
            extnHelper = CDSExtensionHelper.getInstance();
            extnHelper.setCDSDPSDescriptors();
        }
        catch(Throwable t)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "CustomDPSManager constructor error - unable to set CDSDPSDescriptors",t);
        }
    }

    /**
     * Static and synchronized on the class, so concurrent callers across all manager instances
     * never draw the same number, as long as the int does not wrap past Integer.MAX_VALUE.
     */
    private static synchronized int getNextRefId()
    {
        CURR_REF_ID++;
        return CURR_REF_ID;
    }

    /**
     * Returns the current value and then increments it, under the class lock.
     */
    private static synchronized int getNextBaseSessionId()
    {
        return baseSessionId++;
    }

    /**
     * Resolves the session for iterator calls. A null or empty id makes getSession return a fresh
     * unregistered session, so only an unknown managed id fails here, with error code 4.
     */
    private DataSourceSession getOpenSession(String sessId) throws DataSourceException
    {
        DataSourceSession session = getSession(sessId);
        if (session == null)
            throw new DataSourceException("CustomDPSManager session could not be found", 4, 0);
        return session;
    }

    public synchronized String openSession() throws DataSourceException
    {
        long currTime = System.currentTimeMillis();
        // A call at 1700 ms with the counter at 1 gives "CustomDataSource_1700_1". The counter
        // keeps ids distinct when two sessions open in the same millisecond.
        String sessId = "CustomDataSource_" + currTime + "_" + getNextBaseSessionId();
        DataSourceSession session = new DataSourceSession(sessId, this);
        this.sessions.put(sessId, session);
        return sessId;
    }

    /**
     * An unknown id is a no-op. A failure while closing is logged and not thrown, so the caller
     * cannot tell a failed close from a successful one.
     */
    public synchronized void closeSession(String sessId) throws DataSourceException
    {
        try
        {
            DataSourceSession session = sessions.get(sessId);
            if(session!=null)
            {
                // The entry is removed before close runs, so the id is gone from the map even if
                // session.close throws.
                sessions.remove(sessId);
                session.close();
                session=null;
            }
        }
        catch (Throwable t)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "unable to close the session '" + sessId + "'",t);
        }
    }

    /**
     * Calls the plug-in's init with a CustomDataSourceInfoImpl built from the spec, then stores
     * the plug-in in the session. A null or empty session id uses a throwaway session. The return
     * value is empty for a managed session; otherwise it is the reference id used for the helper
     * lookup.
     */
    public synchronized String instantiate(String sessId, DataSourceInfoImpl spec, DataSourceContext dsContext) throws DataSourceException
    {
        // Any non-null, non-empty id counts as managed, even one that is not in the sessions map.
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);

        try
        {
            DataSourceSession session = null;
            CustomDataSource customDSP = null;

            if (isSessionManaged)
            {
                session = getSession(sessId);
            }
            else
            {
                session = new DataSourceSession("", this);
            }

            // A missing file path becomes an empty string, so the info passed to init never
            // carries a null source.
            String source = spec.getDSParam("ds.custom.params.file_path");
            if (source == null)
                source = "";

            String dsExtnSubType = spec.getDSExtnSubType();
            String dsExtnName = spec.getDSExtnName();
            String dsExtnVer = spec.getDSExtnVer();

            String refId = "";

            // Reference ids are resolved only for unmanaged calls; managed sessions look up with
            // an empty refId. For example, with no dsrefid parameter and the counter at 4, the id
            // becomes "CustomDS_5".
            if(!isSessionManaged)
            {
                refId =  spec.getDSParam("ds.custom.params.cds.dsrefid");
                if(refId==null || refId.equals(""))
                    refId = "CustomDS_" + CustomDPSManager.getNextRefId();
            }

            // try to see if the Extension Helper has a mapping for this RefID to Object
            CDSLogHelper.logDebug(CustomDPSManager.class, "trying to get the plug-in object..");
            customDSP = extnHelper.getCustomDPS(dsExtnSubType, dsExtnName, dsExtnVer, refId, false);

            if (customDSP == null)
            {
                // The extension helper was un-able to provide a DataSource instance
                // for the passed in params
                CDSLogHelper.logError(CustomDPSManager.class, "An error occurred while trying to get DataSource implementation for this session");
                throw new DataSourceException("CustomDPSManager instantiate error", 1, 0);
            }

            CDSLogHelper.logDebug(CustomDPSManager.class, "Got the plug-in object..");

            // Besides the extension identity and source, the plug-in receives the caller's context
            // and the shared classes directory from Utility.
            CustomDataSourceInfo cdsInfo = new CustomDataSourceInfoImpl(dsExtnSubType,
                    dsExtnName,
                    dsExtnVer,
                    source,
                    dsContext,
                                                                        Utility.getSharedClassesDir());

            CDSLogHelper.logDebug(CustomDPSManager.class, "calling init on the plug-in object for Extension:" + dsExtnName + "DSType:" + dsExtnSubType + "Version:" + dsExtnVer);

            // The caller's context loader is saved first so it can be put back. During init the
            // plug-in's own loader is the context loader.
            ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(CustomDPSManager.class);
            CDSUtility.setCurrentThreadContextClassLoader(customDSP.getClass().getClassLoader(), CustomDPSManager.class);

            try {
                customDSP.init(cdsInfo);
            } finally {
                // Restoring in finally keeps the caller's thread from keeping the plug-in's loader
                // if init throws.
                CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, CustomDPSManager.class);
            }

            CDSLogHelper.logDebug(CustomDPSManager.class, "init on plug-in object complete..");

            // Set the customDSP into the session
            session.setCustomDSP(customDSP);


            return refId;
        }
        catch (DataSourceException de)
        {
            // DataSourceExceptions, such as code 1 when the helper returns no plug-in, pass
            // through unchanged. Any other throwable is replaced by code 2, and the original
            // appears only in the log.
            CDSLogHelper.logError(CustomDPSManager.class, "CustomDPSManager instantiate error", de);
            throw de;
        }
        catch(Throwable t)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "CustomDPSManager instantiate error", t);
            throw new DataSourceException("CustomDPSManager instantiate error", 2, 0);
        }

    }

    /**
     * Builds a new DataSourceInfo with the spec's id and type, copies a fixed set of known
     * parameters from the spec, and then merges the extra parameters the plug-in reports. For a
     * managed session the plug-in must already be set by instantiate; otherwise error code 2 is
     * thrown.
     */
    public DataSourceInfo getInfo(String sessId, DataSourceInfoImpl currSpec) throws DataSourceException
    {
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);

        try
        {
            DataSourceSession session = null;
            CustomDataSource sessCustomDSP = null;

            if (isSessionManaged)
            {
                session = getSession(sessId);

                if (session.getCustomDSP() != null)
                    sessCustomDSP = session.getCustomDSP();

                if (sessCustomDSP ==null)
                {
                    // getInfo has been called for an session based object but
                    // the session has not been opened or
                    // the sessionID is wrong or
                    // the session has already been terminated.
                    CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found for this session");
                    throw new DataSourceException("CustomDPSManager getInfo error", 2, 0);
                }
            }
            else
            {
                // For unmanaged calls the plug-in is fetched further down, after the spec's
                // parameters have been read.
                session = new DataSourceSession("", this);
            }

            // get the dsparams from the currSpec and pass them down
            // return back whatever is returned from the DPS extension

            DataSourceInfo updatedInfo = new DataSourceInfoImpl(currSpec.getDSId(), currSpec.getDSType());

            String connectString = currSpec.getDSParam("ds.custom.params.connect");
            String dsSubType = currSpec.getDSParam("ds.custom.params.subtype");
            String dsSubTypeCLSID = currSpec.getDSParam("ds.custom.params.daext_clsid");
            String source = currSpec.getDSParam("ds.custom.params.file_path");
            String dsExtnSubType = currSpec.getDSExtnSubType();
            String dsExtnName = currSpec.getDSExtnName();
            String dsExtnVer = currSpec.getDSExtnVer();
            String isFilePathURL = currSpec.isFilePathURL();
            String isResourceBased = currSpec.isResourceBased();

            // Some parameters are copied whenever they are non-null, even if empty: file path,
            // connect string and the three extension identity values. Subtype, class id, the URL
            // flag and the resource flag are copied only when non-empty.
            if (source != null)
                updatedInfo.addDSParam("ds.custom.params.file_path", source);

            if (connectString != null)
                updatedInfo.addDSParam("ds.custom.params.connect", connectString);

            if (dsSubType != null && !dsSubType.equals(""))
                updatedInfo.addDSParam("ds.custom.params.subtype", dsSubType);

            if (dsSubTypeCLSID != null && !dsSubTypeCLSID.equals(""))
                updatedInfo.addDSParam("ds.custom.params.daext_clsid", dsSubTypeCLSID);

            if (dsExtnSubType != null)
                updatedInfo.addDSParam("ds.custom.params.cds.dssubtype", dsExtnSubType);

            if (dsExtnName != null)
                updatedInfo.addDSParam("ds.custom.params.cds.dsextnname", dsExtnName);

            if (dsExtnVer != null)
                updatedInfo.addDSParam("ds.custom.params.cds.dsextnver", dsExtnVer);

            if ((isFilePathURL != null) && !(isFilePathURL.equals("")))
                updatedInfo.addDSParam("ds.custom.params.cds.is_file_path_url", isFilePathURL);

            if ((isResourceBased != null) && !(isResourceBased.equals("")))
                updatedInfo.addDSParam("ds.custom.params.cds.is_resource_based", isResourceBased);

            // The reference id from the spec's parameters selects which unmanaged plug-in instance
            // the helper returns.
            String refId = Utility.getDSRefIdFromParams(currSpec.getDSParams());

            if (!isSessionManaged)
            {
                // Get the customDSP for this session from the extension helper
                sessCustomDSP = extnHelper.getUnManagedSessionCustomDPS( dsExtnSubType,
                        dsExtnName,
                        dsExtnVer,refId,"getInfo");

                // Make sure it is set for this session
                session.setCustomDSP(sessCustomDSP);

                if (sessCustomDSP == null)
                {
                    CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found");
                    throw new DataSourceException("CustomDPSManager getInfo error", 2, 0);
                }
            }

            // DataProviderSourceExtension Parameters
            Map<String, String> currParams = Utility.extractExtnParameters(currSpec.getDSParams());

            // The plug-in sees only the parameters that Utility.extractExtnParameters picks out of
            // the spec, not the whole parameter map.
            CDSLogHelper.logDebug(CustomDPSManager.class, "trying to get DS Parameters from the plug-in object..");

            ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(CustomDPSManager.class);
            CDSUtility.setCurrentThreadContextClassLoader(sessCustomDSP.getClass().getClassLoader(), CustomDPSManager.class);

            Map<String, String> addlParams;

            try {
                addlParams = sessCustomDSP.getDSParameters(currParams);
            } finally {
                CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, CustomDPSManager.class);
            }

            // Entries from the plug-in are filtered. Null or empty keys and keys that
            // Utility.isSystemParam flags are dropped; null values become an empty string. For
            // example, {"host":"db1", "":"x", "port":null} adds host=db1 and port="".
            if (addlParams!=null)
            {
                Iterator<Map.Entry<String, String>> paramIter = addlParams.entrySet().iterator();
                while (paramIter.hasNext())
                {
                    Map.Entry<String, String> paramEntry = paramIter.next();
                    Object key = paramEntry.getKey();

                    if (key!=null)
                    {
                        String strKey = key.toString();
                        CDSLogHelper.logDebug(CustomDPSManager.class, "DS Parameter returned from the plugin - " + strKey);
                        if (strKey.equals("") == false && Utility.isSystemParam(strKey) == false)
                        {
                            Object value = paramEntry.getValue();
                            String strValue = "";
                            if (value != null)
                                strValue = value.toString();

                            updatedInfo.addDSParam(strKey, strValue);
                        }
                    }
                }
            }
            return updatedInfo;
        }
        catch (DataSourceException de)
        {
            // Keeps the code of a DataSourceException such as the code 2 missing-plug-in error.
            // Anything else becomes code 2 with the cause only in the log.
            CDSLogHelper.logError(CustomDPSManager.class, "CustomDPSManager getInfo error", de);
            throw de;
        }
        catch (Throwable t)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "CustomDPSManager getInfo error", t);
            throw new DataSourceException("CustomDPSManager getInfo error", 2, 0);
        }

    }

    /**
     * Asks the plug-in whether dsParams are enough to build a structure. Unlike the other plug-in
     * calls, this one does not create a throwaway session for unmanaged ids; it only needs the
     * plug-in itself.
     */
    public boolean isDataSourceParamsComplete(String sessId, Map<String, String> dsParams) throws DataSourceException
    {
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);

        // Checks whether the params are sufficient to get the structure. For session based
        // DataSourceExtension's the customDSP is expected to have been set into the session already.

        DataSourceSession session = null;
        CustomDataSource sessCustomDSP = null;

        if (isSessionManaged)
        {
            session = getSession(sessId);

            // Guards against an unknown managed id, for which getSession returns null, so both
            // cases give error code 2.
            sessCustomDSP = (session == null) ? null : session.getCustomDSP();

            if ( sessCustomDSP ==null)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found for this session");
                throw new DataSourceException("CustomDPSManager isDataSourceParamsComplete error", 2, 0);
            }
        }
        else
        {
                //Unmanaged session based approach
                //lets get the (un-managed session based) object at this point
            try
            {
                String dsSubType = Utility.getDSSubTypeFromParams(dsParams);
                String dsExtnName = Utility.getDSExtnNameFromParams(dsParams);
                String dsExtnVer = Utility.getDSExtnVerFromParams(dsParams);
                String dsRefId = Utility.getDSRefIdFromParams(dsParams);

                // If any of the three extension identity values is missing, the answer is false
                // without a plug-in lookup. For example, params holding only a sub-type and a name
                // return false.
                if (dsSubType == null ||
                        dsExtnName == null ||
                        dsExtnVer == null )
                    return false;

                sessCustomDSP = extnHelper.getUnManagedSessionCustomDPS( dsSubType,
                        dsExtnName,
                        dsExtnVer,dsRefId,"isDataSourceParamsComplete");

                if (sessCustomDSP == null)
                {
                    CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found");
                    throw new DataSourceException("CustomDPSManager isDataSourceParamsComplete error", 2, 0);
                }
            }
            catch(DataSourceException e)
            {
                // Lookup failures are logged with the sub-type. A DataSourceException passes
                // unchanged; any other throwable becomes code 6 with the extension name, version
                // and type in the message.
                CDSLogHelper.logError(CustomDPSManager.class, "unable to getCustomDSP for DSSubType '" + Utility.getDSSubTypeFromParams(dsParams) + "'");
                throw e;
            }
            catch(Throwable t)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "unable to getCustomDSP for DSSubType '" + Utility.getDSSubTypeFromParams(dsParams) + "'");
                throw new DataSourceException( "Could not instantiate CDS DataProviderSource extension for Name: '"+
                        Utility.getDSExtnNameFromParams(dsParams) + "' Version: " +
                        Utility.getDSExtnVerFromParams(dsParams) + ", DSType: " +
                        Utility.getDSSubTypeFromParams(dsParams), 6, 0);
            }
        }

        try
        {
            // The plug-in receives only the extracted extension parameters, as in getInfo.
            Map<String, String> currParams = Utility.extractExtnParameters(dsParams);

            ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(CustomDPSManager.class);
            CDSUtility.setCurrentThreadContextClassLoader(sessCustomDSP.getClass().getClassLoader(), CustomDPSManager.class);

            try {
                // The plug-in's answer is returned directly. The finally block still restores the
                // caller's loader before the return completes.
                return sessCustomDSP.isDataSourceParamsComplete(currParams);
            } finally {
                CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, CustomDPSManager.class);
            }
        }
        catch (DataSourceException dse)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "isDataSourceParamsComplete error", dse);
            throw dse;
        }
        catch (Throwable t)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "isDataSourceParamsComplete error", t);
            throw new DataSourceException("CustomDPSManager isDataSourceParamsComplete error", 2, 0);
        }
    }

    /**
     * Asks the plug-in for its columns and turns each ColumnSpec into an ObjectInfoImpl, added to
     * a DataSourceStructureImpl built from info. A null info is rejected with codes 3 and 4 before
     * any lookup.
     */
    public DataSourceStructure getStructure(String sessId, DataSourceInfo info) throws DataSourceException
    {
        if (info == null)
        {
            throw new DataSourceException("Invalid DataSourceInfo", 3, 4);
        }

        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);
        DataSourceSession session = null;
        CustomDataSource sessCustomDSP =null;

        if (isSessionManaged)
        {
            session = getSession(sessId);
            // An unknown managed id gives a null session here and is reported as the same code 3
            // error as a session without a plug-in.
            sessCustomDSP = (session == null) ? null : session.getCustomDSP();
            if ( sessCustomDSP ==null)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found for this session");
                throw new DataSourceException("CustomDPSManager getStructure error", 3, 0);
            }
        }
        else
        {
            session = new DataSourceSession("", this);
            //Unmanaged session based approach
            //lets get the (un-managed session based) object at this point
            String refId = Utility.getDSRefIdFromParams(info.getDSParams());

            // This lookup sits outside the try blocks below, so an exception it throws leaves the
            // method as thrown, without the logging done later.
            sessCustomDSP = extnHelper.getUnManagedSessionCustomDPS( info.getDSExtnSubType(),
                    info.getDSExtnName(),
                    info.getDSExtnVer(), refId,"getStructure");

            if (sessCustomDSP == null )
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found");
                throw new DataSourceException("CustomDPSManager getStructure error", 3, 0);
            }
        }

        DataSourceStructure struct = new DataSourceStructureImpl(info);
        ColumnsInfo columnInfos = null;

        Map<String, String> currParams = Utility.extractExtnParameters(info.getDSParams());

        try
        {
            CDSLogHelper.logDebug(CustomDPSManager.class, "trying to get the object descriptors from the plug-in object");
            ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(CustomDPSManager.class);
            // The column request runs under the plug-in's loader, which is restored before any
            // check on the result.
            CDSUtility.setCurrentThreadContextClassLoader(sessCustomDSP.getClass().getClassLoader(), CustomDPSManager.class);

            try {
                columnInfos = sessCustomDSP.getColumnsInfo(currParams);
            } finally {
                CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, CustomDPSManager.class);
            }

            // A null or empty column list is an error, so a structure is only built when the
            // plug-in reports at least one column.
            if (columnInfos == null || columnInfos.getColumnsInfo().size()==0)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "CustomDPSManager getStructure error - could not get columns info");
                throw new DataSourceException("CustomDPSManager getStructure error - could not get columns info", 3, 0);
            }
            //columnInfos now holds at least one ColumnSpec
            CDSLogHelper.logDebug(CustomDPSManager.class, "Got the object descriptors from the plug-in object");
        }
        catch( DataSourceException dse)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "getStructure error", dse);
            throw dse;
        }
        catch(Throwable t)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "getStructure error", t);
            throw new DataSourceException("CustomDPSManager getStructure error", 3, 0);
        }

        Collection<ColumnSpec> colInfos = columnInfos.getColumnsInfo();
        Iterator<ColumnSpec> iter = colInfos.iterator();
        while (iter.hasNext())
        {
            Object objColSpec = iter.next();
            // A null column aborts the whole structure. A failure inside populate or addObject for
            // one column is only logged.
            if (objColSpec==null)
            {
               // hopefully we never run into this situation
               CDSLogHelper.logError(CustomDPSManager.class, "CustomDPSManager getStructure error - cannot have a null column");
               throw new DataSourceException("CustomDPSManager getStructure error - cannot have a null column", 3, 0);
            }

            ColumnSpec columnSpec = (ColumnSpec)objColSpec;

            ObjectInfoImpl objInfo = new ObjectInfoImpl();

            // A failing column is skipped, and the rest are still processed. For example, three
            // columns where the second fails to populate give a structure with two objects.
            try
            {
                objInfo.populate(columnSpec, info);
                struct.addObject(objInfo);
            }
            catch(Exception e)
            {
                //Eat the exception that may be thrown from any of the setters.
                CDSLogHelper.logError(CustomDPSManager.class, "getStructure error - " + e.toString());
            }
        }
        return struct;
    }

    /**
     * Returns the plug-in's chunk size. A negative value is rejected with code 2; zero is accepted
     * and returned. For example, a plug-in answering -1 produces "Invalid value returned for chunk
     * size in getChunkSize - -1".
     */
    public int getChunkSize(String sessId, DataSourceInfo info) throws DataSourceException
    {
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);
        DataSourceSession session = null;
        CustomDataSource sessCustomDSP = null;

        if (isSessionManaged)
        {
            session = getSession(sessId);
            // An unknown managed id gives a null session here and falls into the same code 2 error
            // as a session without a plug-in.
            sessCustomDSP = (session == null) ? null : session.getCustomDSP(); //contract here is this should always return
            if ( sessCustomDSP == null)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found for this session");
                throw new DataSourceException("CustomDPSManager getChunkSize error", 2, 0);
            }
        }
        else
        {
            session = new DataSourceSession("", this);
            //Unmanaged session based approach
            //lets get the (un-managed session based) object at this point
            String refId = Utility.getDSRefIdFromParams(info.getDSParams());

            sessCustomDSP = extnHelper.getUnManagedSessionCustomDPS( info.getDSExtnSubType(),
                    info.getDSExtnName(),
                    info.getDSExtnVer(),refId,"getChunkSize");

            if (sessCustomDSP == null )
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found");
                throw new DataSourceException("CustomDPSManager getChunkSize error", 2, 0);
            }
        }

        try
        {
            CDSLogHelper.logDebug(CustomDPSManager.class, "trying to get the chunk / fetch size for the plug-in");
            ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(CustomDPSManager.class);
            CDSUtility.setCurrentThreadContextClassLoader(sessCustomDSP.getClass().getClassLoader(), CustomDPSManager.class);

            try {
                // The range check sits inside the inner try, so the caller's loader is restored
                // before the exception reaches the outer catch blocks.
                int chunksize = sessCustomDSP.getChunkSize();

                if (chunksize<0)
                {
                    CDSLogHelper.logError(CustomDPSManager.class, "Invalid value returned for chunk size in getChunkSize - "+chunksize);
                    throw new DataSourceException("Invalid value returned for chunk size in getChunkSize - "+chunksize, 2, 0);
                }
                return chunksize;
            } finally {
                CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, CustomDPSManager.class);
            }

        }
        catch( DataSourceException dse)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "getChunkSize error", dse);
            throw dse;
        }
        catch(Throwable t)
        {
            // Any non-DataSourceException failure, including a runtime error in the plug-in,
            // becomes code 2 with the cause only in the log.
            CDSLogHelper.logError(CustomDPSManager.class, "getChunkSize error", t);
            throw new DataSourceException( "CustomDPSManager getChunkSize error", 2, 0);
        }
    }

    /**
     * Creates an iterator through the session that owns it, passing the managed flag through. For
     * unmanaged ids the throwaway session is given the plug-in before createIterator runs.
     * Exceptions here are not logged or wrapped; they leave the method as thrown.
     */
    public IteratorInfo createIterator(String sessId, IteratorSpec spec) throws DataSourceException
    {
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);
        DataSourceSession session = null;
        CustomDataSource sessCustomDSP = null;

        if (isSessionManaged)
        {
            session = getSession(sessId);
            // An unknown managed id and a session without a plug-in both give error code 4.
            sessCustomDSP = (session == null) ? null : session.getCustomDSP(); //contract here is this should always return
            if ( sessCustomDSP == null)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataSource implementation could not be found for this session");
                throw new DataSourceException("CustomDPSManager createIterator error", 4, 0);
            }
        }
        else
        {
            session = new DataSourceSession("", this);
            //Unmanaged session based approach
            //lets get the (un-managed session based) object at this point
            String refId = Utility.getDSRefIdFromParams(spec.getDSInfo().getDSParams());

            sessCustomDSP = extnHelper.getUnManagedSessionCustomDPS( spec.getDSInfo().getDSExtnSubType(),
                    spec.getDSInfo().getDSExtnName(),
                    spec.getDSInfo().getDSExtnVer(), refId,"createIterator");

            // Set the customDSP into the session
            session.setCustomDSP(sessCustomDSP);
        }

        // The plug-in's loader is the context loader while the session creates the iterator.
        // Plug-in code run during creation therefore resolves classes through its own loader.
        ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(CustomDPSManager.class);
        CDSUtility.setCurrentThreadContextClassLoader(sessCustomDSP.getClass().getClassLoader(), CustomDPSManager.class);

        IteratorInfo iInfo = null;

        try {
            iInfo = session.createIterator(spec, isSessionManaged);
        } finally {
            CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, CustomDPSManager.class);
        }

        return iInfo;
    }

    /**
     * Closes an iterator through its session. With a null or empty id, getOpenSession yields a
     * fresh unregistered session and the managed flag is false. An unknown managed id fails with
     * code 4.
     */
    public void closeIterator(String sessId, int iterId) throws DataSourceException
    {
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);
        DataSourceSession session = getOpenSession(sessId);
        session.closeIterator(iterId, isSessionManaged);
    }

    /**
     * Cancels an iterator through its session. Session resolution and the managed flag follow the
     * same rules as closeIterator.
     */
    public void cancel(String sessId, int iterId) throws DataSourceException
    {
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);
        DataSourceSession session = getOpenSession(sessId);
        session.cancel(iterId, isSessionManaged);
    }

    /**
     * Fetches the next chunk from the iterator resolved by getIteratorById. On any failure the
     * iterator is closed before rethrowing, so a failed iterator is not left open.
     */
    public Chunk getNextChunk(String sessId, int iterId) throws DataSourceException
    {
        try
        {
            return getIteratorById(sessId, iterId).getNextChunk(iterId);
        }
        catch( DataSourceException e)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "DataIterator getNextChunk DataSourceException. Close will be called....");
            try
            {
                CDSLogHelper.logDebug(CustomDPSManager.class, "DataIterator getNextChunk detected an for Iterator with ID : " + iterId + ". Calling Close....");
                // Goes through closeIterator so the close uses the same session lookup and managed
                // flag as the failed fetch. An error from the close is logged and dropped, so the
                // caller sees the original failure.
                this.closeIterator(sessId,iterId);
            }
            catch(Throwable tt)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataIterator Close error", tt);
            }
            throw e;
        }
        catch (Throwable t)
        {
            CDSLogHelper.logError(CustomDPSManager.class, "DataIterator getNextChunk error", t);
            try
            {
                this.closeIterator(sessId, iterId);
            }
            catch(Throwable tt)
            {
                CDSLogHelper.logError(CustomDPSManager.class, "DataIterator Close error", tt);
            }
            // Unlike most wrappers here, this one keeps the original throwable as the cause and
            // uses codes 4 and 10.
            throw new DataSourceException(t,"unable to get the next data chunk from the iterator", 4, 10);
        }
    }

    /**
     * Has no error handling. A failure propagates unchanged and, unlike getNextChunk, does not
     * close the iterator.
     */
    public boolean hasNextChunk(String sessId, int iterId) throws DataSourceException
    {
        return getIteratorById(sessId, iterId).hasNextChunk(iterId);
    }

    /**
     * Asks the owning session's iterator whether the iterator with this id is still open. Lookup
     * failures propagate, such as code 4 for an unknown managed session id.
     */
    public boolean isIteratorOpen(String sessId, int iterId) throws DataSourceException
    {
        return getIteratorById(sessId, iterId).isIteratorOpen(iterId);
    }

    /**
     * Changes the chunk size of one iterator after creation, on top of the size getChunkSize
     * reports.
     */
    public void setChunkSize(String sessId, int iterId, int chunkSize) throws DataSourceException
    {
        try
        {
            getIteratorById(sessId, iterId).setChunkSize(iterId, chunkSize);
        }
        catch(Throwable e)
        {
            // The throwable is passed on unchanged. Java's precise rethrow lets the method still
            // declare only DataSourceException.
            throw e;
        }
    }

    /**
     * A null or empty id returns a new unregistered session on every call, so anything set on it
     * is lost when the caller drops it. An unknown managed id returns null, which callers have to
     * check.
     */
    public DataSourceSession getSession(String sessId) throws DataSourceException
    {
        if(sessId ==null || sessId.length() ==0)//no session
            return new DataSourceSession("", this);

        return sessions.get(sessId);
    }

    /**
     * Resolves a session with getOpenSession and asks it for the iterator, passing the managed
     * flag so the session can treat managed and unmanaged ids differently.
     */
    private DataIterator getIteratorById(String sessId, int iterId) throws DataSourceException
    {
        boolean isSessionManaged = (sessId!=null && sessId.length()!=0);
        DataSourceSession session = getOpenSession(sessId);
        return session.getIteratorById(iterId, isSessionManaged);
    }
}
