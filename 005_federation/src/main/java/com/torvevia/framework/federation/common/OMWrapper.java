package com.torvevia.framework.federation.common;

import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.BIARFactory;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.IEventHandler;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.RelationshipMode;
import com.torvevia.sdk.biar.internal.SecurityMode;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.internal.CommitTypeEx;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps the {@link IObjectManager} with functionality specific to our task.
 * 
 * In addition to delegating to the object manager, this adds import/export
 * configuration and helpers for logging and third-party group mapping. It
 * also contains a static helper method for creating an instance of OMWrapper.
 */
public class OMWrapper
{
    /**
     * Using the session, create a wrapper around a new instance of
     * the Object Manager.
     * @param session
     * @return wrapper around a new object manager.
     * @throws BIARException
     */
    public static OMWrapper getObjectManager(IEnterpriseSession session) throws BIARException
    {
        // Each call creates a new object manager, and the returned wrapper is the only holder of
        // it, so callers must dispose it through the wrapper.
        IObjectManager om = BIARFactory.getFactory().createOM(session);
        return new OMWrapper(om);
    }
    
    private final IObjectManager m_delegate;
    private boolean              m_exportIncludeFiles;
    private boolean              m_includeSecurity;
    private BatchOMWriter        m_batchWriter;

    // Delimiter of the entries in a plugin's SI_MAPPED_GROUPS property
    private static final String MAPPED_GROUP_DELIMITER = ";";
    
    /*
     * Creates a wrapper around the OM instance. export options are set
     * to default values.
     * @param om is the instance of the Object Manager.
     */
    private OMWrapper(IObjectManager om)
    {
        // Defaults are to include files on export, leave security out of both import and export,
        // and write objects directly without batching.
        m_delegate = om;
        m_exportIncludeFiles = true;
        m_includeSecurity = false;
        m_batchWriter = null;
    }
    
    /**
     * Special logger used for OM actions like import/export
     * which don't conveniently package up the events from the APIs.
     * So this packages up events into messages for the status log.
     */
    private static class EventHandler implements IEventHandler
    {
        private final StatusLog m_log;
        private EventHandler( StatusLog log ) 
        { 
            m_log = log; 
        }

        public void handleEvent(EventType type, Object[] args) 
        {
            // Event types 1 and 2 are logged the same way; all other events are ignored. Both need
            // at least four arguments, which are reordered for the log: args[1], args[0] and
            // args[3], with args[2] as the message parameter.
            switch ( type.toInt() )
            {
                case 1:
                case 2:
                    m_log.log(StatusLog.Severity.WARN, args[1].toString(), 
                            args[0].toString(),
                            args[3].toString(),
                            "WARN_OBJECT_ACE_DROPPED",
                            new String[] { args[2].toString() });
                     break;
                 default :
                    break;
            }
        }
    }

    /**
     * Special logger used for OM actions like import/export
     * which don't conveniently package up the events from the APIs.
     * So this package up failures into messages.
     */
    private static class ExportCallback implements IExportCallback
    {
        private final StatusLog   m_log;
        private final IObjectManager m_om;
        
        private ExportCallback( StatusLog log, IObjectManager om ) 
        { 
            m_log = log; 
            m_om = om;
        }

        public void onFailure(int id, BIARException cause) 
        {
            // The message is resolved in the status log's locale, so it is computed before the
            // object read that may fail.
            String causeMsg = cause.getMessage( m_log.getLocale() );
            IInfoObject obj;
            try 
            {
                // The failing object is re-read from the object manager only to name it in the
                // log. If the read fails, the entry is still written with a null object so no
                // export failure goes unreported.
                obj = m_om.read(id);
                m_log.log(StatusLog.Severity.ERROR, obj, "ERROR_OBJECT_NOT_EXPORTED",
                        new String[] { causeMsg });
            } 
            catch (BIARException e) 
            {
                // This really shouldn't happen at this time, but just in case,
                // log what we can.
                m_log.log(StatusLog.Severity.ERROR, null, "ERROR_OBJECT_NOT_EXPORTED",
                        new String[] { causeMsg });
            }
        }
        /**
         * Successes are deliberately ignored; only failures reach the log.
         */
        public void onSuccess(int id) 
        { 
            // Basic failure reporting works fine to satisfy our needs at this time. 
        }
    }

    
    //----------------------------------------------------------------------------
    // Start methods directly related to IObjectManager and configuration of the object manager.
    //----------------------------------------------------------------------------

    
    
    /**
     * Imports a BIAR archive into the object manager.
     * @param biarFile
     */
    public void importArchive(String biarFile)
            throws BIARException, SDKException 
    {
        StatusLog userLog = StatusLog.getInstance();
        
        // Configure the options
        ImportOptions options = (ImportOptions)BIARFactory.getFactory().createImportOptions();
        // Security is overwritten per principal, but it is imported only when
        // setIncludeSecurity(true) was called first.
        options.setSecurityMode(SecurityMode.PER_PRINCIPAL_OVERWRITE);
        options.setTwoStepImport(true);
        options.setIncludeSecurity(m_includeSecurity);
        options.setEventHandler(new EventHandler(userLog) );
        // Orphans are left as they are after the import.
        options.setOrphanHandling( IImportOptions.OrphanHandling.NONE );

        // Configure the relationship options from the config provided
        // in the federation app object. 
        setRelationshipOptions( options, m_delegate.getEnterpriseSession() );

        m_delegate.importArchive(biarFile, options);

        // Every object now in the object manager is logged as unpacked at DEBUG, including
        // objects that were there before this import.
        IManagedObjectIterator it = m_delegate.readAll();
        try 
        {
            IInfoObject obj;
            while ( it.hasNext() )
            {
                obj = it.next();
                userLog.log(StatusLog.Severity.DEBUG, obj, "STATUS_UNPACKED");
            }
        } 
        finally 
        {
            // gotta close the iterator to ensure proper dispose
            // and resource cleanup.
            it.close();
        }
    }

    /*
     * Set relationship import options for this archive. 
     * 
     *
     * @param options
     * @param session
     * @throws SDKException
     */
    private static void setRelationshipOptions(ImportOptions options, IEnterpriseSession session) throws SDKException
    {
        IInfoStore infoStore = (IInfoStore)session.getService("InfoStore");
        IFederation fed = (IFederation)QueryHelper.getFederationAppObject(infoStore);
        // Options without a name are skipped. Each named option is fetched, changed and written
        // back, so settings for other relationships stay as they are.
        Set<IFederationRelationshipOption> rels = fed.getRelationshipOptions();

        for ( IFederationRelationshipOption rel : rels )
        {
            String name = rel.getName();
            if ( name != null )
            {
                ImportOptions.RelationshipOptions opts = options.getRelationshipOptions(name);
                opts.setParentMode( convertRelationshipImportMode(rel.getParentImportMode()));
                opts.setChildMode( convertRelationshipImportMode(rel.getChildImportMode()));
                options.setRelationshipOptions(name,opts);
            }
        }
    }

    /**
     * Conversion utility. So we get consistent across from the federation
     * framework to the underlying framework.
     * @param mode
     * @return
     * @throws SDKException
     */
    private static RelationshipMode convertRelationshipImportMode(IFederationRelationshipOption.ModeEnum mode)
        throws SDKException
    {
        // A null mode fails with a NullPointerException at the switch. An enum value not listed
        // here throws an unchecked IllegalArgumentException, not the declared SDKException.
        switch( mode )
        {
            case Overwrite:
                return RelationshipMode.OVERWRITE;
            case Merge:
                return RelationshipMode.MERGE;
            case Ignore:
                return RelationshipMode.IGNORE;
            default:
                throw new IllegalArgumentException( mode.name() );
        }
    }

    /**
     * Take and export the configured items in the object manager
     * to the BIAR file. 
     * 
     * @param biarFile
     */
    public void exportToArchive(String biarFile)
            throws BIARException
    {
        StatusLog log = StatusLog.getInstance();

        // Set options
        ExportOptions options = new ExportOptions();
        // Export is strict and incremental. Per-object failures go to ExportCallback and ACE
        // events go to EventHandler, both logging to the shared status log.
        options.setStrict(true);
        // Both flags are read at call time, so setters must be called before exporting.
        options.setIncludeFRSFiles(m_exportIncludeFiles);
        options.setIncludeSecurity(m_includeSecurity);
        options.setEventHandler(new EventHandler(log));
        options.setCallback(new ExportCallback(log, m_delegate));
        options.setIncrementalExport(true);
        m_delegate.exportToArchive(biarFile, options);
    }

    /**
     * Explicitly set this flag on whether you want to export files.
     * @param exportIncludeFiles
     */
    public void setExportIncludeFiles(boolean exportIncludeFiles)
    {
        m_exportIncludeFiles = exportIncludeFiles;
    }
    
    /**
     * Explicitly set this flag on whether you want to import or export security.
     * @param includeSecurity
     */
    public void setIncludeSecurity(boolean includeSecurity)
    {
        m_includeSecurity = includeSecurity;
    }

    /**
     * Get the OM ids set.
     * @return set of object manager ids.
     * @throws BIARException
     */
    public Set getIdSet() throws BIARException
    {
    	return m_delegate.getIdSet();
    }

    /**
     * Get the info object by the specific object id
     * @param id to query by
     * @return the retrieved object
     */
    public IInfoObject read(int id)
    	throws BIARException
    {
    	return m_delegate.read(id);
    }

    /**
     * Get the info object by the specific cuid
     * @param cuid to query by
     * @return the retrieved object
     */
    public IInfoObject read(String cuid)
        throws BIARException
    {
        return m_delegate.read(cuid);
    }

    /** 
     * Get the objects of the given SI_KIND in the object manager. Note, if
     * they were read in, then they are in the object list.
     * @param kind
     * @return OM Iterator
     */
    public IManagedObjectIterator readAllKind(String kind)
        throws BIARException
    {
        return m_delegate.readAllKind(kind);
    }

    /**
     * Get all objects in the object manager. Note, if
     * they were read in, then they are in the object list.
     * @return OM Iterator
     */
    public IManagedObjectIterator readAll()
        throws BIARException
    {
        return m_delegate.readAll();
    }

    /**
     * Read all info objects specified by the CUIDs. 
     * @param cuids an iterator of CUIDs
     * @return list of info objects.
     * @throws BIARException
     */
    public List readAllCUIDs(Iterator<String> cuids)
            throws BIARException
    {
        return m_delegate.readAllCuids(cuids);
    }
    
    /**
     * Get the size of the objects in the object manager. Note, if
     * they were read in, then they are in the object list.
     * @return count of objects in the object manager.
     */
    public int size()
        throws BIARException
    {
        return m_delegate.size();
    }
    
    /**
     * Write the object to the OM.
     * @param obj
     */
    public void write( IInfoObject obj )
        throws BIARException
    {
        // While batching is active, single writes go through the batch writer. writeAll below
        // always writes straight to the object manager.
        if ( m_batchWriter != null ) 
        {
            m_batchWriter.write(obj);
        } 
        else 
        {
            m_delegate.write(obj);
        }
    }
    
    /**
     * Write all objects in the iterator to the object manager.
     * @param objs iterator of IInfoObjects to be added.
     */
    public void writeAll( Iterator<IInfoObject> objs)
        throws BIARException
    {
        m_delegate.writeAll(objs);
    }

    /**
     * Start batching writes to the OM. see {@link BatchOMWriter} for details.
     * Uses default batch size settings.
     */
    public void startBatchWrites()
    {
        // Any batch writer already active is replaced without being flushed.
        m_batchWriter = new BatchOMWriter( this );
    }

    /**
     * Start batching writes to the OM. see {@link BatchOMWriter} for details.
     * @param batchSize
     */
    public void startBatchWrites(int batchSize)
    {
        m_batchWriter = new BatchOMWriter( this, batchSize );
    }

    /**
     * Disable batching and force the remaining batch out (if any)
     */
    public void finishBatchWrites() throws BIARException
    {
        if (m_batchWriter != null)
        {
            // If the flush throws, the batch writer stays set, so batching is still active
            // afterwards.
            m_batchWriter.flush();
            m_batchWriter = null;
        }
    }

    /**
     * Mark all objects as having updated attribute values
     * to be read in.
     * @param objs iterator of IInfoObjects to be updated.
     */
    public void updateAll(Iterator<IInfoObject> objs)
        throws BIARException
    {
        m_delegate.updateAll(objs);
    }

    /**
     * Updates all IInfoObjects from a source OMWrapper into this
     * OMWrapper.
     * @param source
     * @throws BIARException
     */
    public void updateFrom( OMWrapper source )
        throws BIARException
    {
        IManagedObjectIterator iter;
        // This uses its own UPDATE-mode writer with batches of 5000, separate from any batch
        // started with startBatchWrites.
        BatchOMWriter writer = new BatchOMWriter( this, 5000,
                BatchOMWriter.WriteMode.UPDATE );
        iter = source.readAll();
        try
        {
            while ( iter.hasNext() )
            {
                writer.write( iter.next() );
            }
            // Make sure we're done writing, so clear the batch.
            writer.flush();
        }
        finally
        {
            iter.close();
        }
    }
    
    /**
     * Delete the specified ID.
     * @param id
     * @return true if items is deleted.
     */
    public boolean delete(int id)
        throws BIARException
    {
        return m_delegate.delete(id);
    }

    /**
     * Delete the specified CUID.
     * @param cuid
     * @return true if object is deleted.
     * @throws BIARException
     */
    public boolean delete(String cuid)
            throws BIARException
    {
        return m_delegate.delete(cuid);
    }
    
    /**
     * Marks to delete all objects from object manager by CUID.
     * @param iter Iterator of CUID Strings to delete
     * @return number of objects marked for deletion.
     */
    public int deleteAllCuids(Iterator<String> iter)
        throws BIARException
    {
        return m_delegate.deleteAllCuids(iter);
    }

    /**
     * Marks to delete all objects from object manager by id.
     * @param iter iterator of ids to delete.
     * @return number of objects marked for deletion.
     */
    public int deleteAllIds(Iterator<Integer> iter)
            throws BIARException
    {
        return m_delegate.deleteAllIds(iter);
    }

    /**
     * Standard clear operation of the OM.
     * @throws BIARException
     */
    public void clear()
        throws BIARException
    {
        m_delegate.clear();
    }

    /**
     * Calls the OM's dispose. It's a good idea to call this after an import or
     * export when the object manager is no longer needed.
     * @throws BIARException
     */
    public void dispose()
        throws BIARException
    {
        m_delegate.dispose();
    }
    
    /**
     * Commit the objects out to the repository using this as a plain wrapper call.
     * This version doesn't support any transactional support. As such, it only supports
     * the merge and lenient options. Files are imported before the commit.
     * @param commitLevel is the appropriate flag for what you wish to commit.
     * @throws BIARException
     */
    public ICommitResult commit(int commitLevel)
        throws BIARException
    {
        return commit( false, CommitMode.LENIENT, commitLevel, true );
    }

    /**
     * Commit the objects out to the repository.
     * This version doesn't support any transactional support. As such, it only supports
     * the merge and lenient options.
     * @param commitLevel is the appropriate flag for what you wish to commit.
     * @param importFiles causes files to be tracked and uploaded. 
     * @throws BIARException
     */
    public ICommitResult commit(int commitLevel, boolean importFiles)
        throws BIARException
    {
        return commit( false, CommitMode.LENIENT, commitLevel, importFiles );
    }    

    /**
     * Private helper to manage the option configuration for commit and return the commit results, if any.
     * @param bAtomic
     * @param mode
     * @param commitLevel
     * @param importFiles
     * @return the result of the commit, or null if the object manager is empty.
     * @throws BIARException
     */
    private ICommitResult commit(boolean bAtomic, CommitMode mode, int commitLevel, boolean importFiles )
        throws BIARException
    {
        // An empty object manager commits nothing and returns null, so callers must handle a null
        // result.
        if ( m_delegate.size() == 0 )
        {
            return null;
        }
        // Files are imported before the commit so they are in place when the objects are merged.
        if ( importFiles )
        {
            m_delegate.importFiles();
        }
        // The commit is never atomic here; it always merges leniently at the given commit level.
        return m_delegate.commit( CommitTypeEx.MERGE_IMPORT, bAtomic, mode, commitLevel );
    }
    
    //-----------------------------------------------------------------
    // Start generic convenience methods
    //-----------------------------------------------------------------

    
    /**
     * This is a helper method for reporting info objects in the 
     * exporter.  It just iterates through all objects in the
     * object manger and logs the object according to the resource
     * passed in. 
     * 
     * @param severity to log the object at
     * @param resource to match to the ... usually given the object is UNPACKED
     */
    public void logContents(int severity, String resource)
        throws BIARException
    {
    	// Passing null means no object is demoted to DEBUG.
    	logContents(severity, resource, null );
    }

    /**
     * This is a helper method for reporting info objects in the
     * exporter.  It just iterates through all objects in the
     * object manger and logs the object according to the resource
     * passed in.
     * @param severity to log the object at
     * @param resource to match to the ... usually given the object is UNPACKED
     * @param idsToSkip collection of ids whose objects are only logged at debug level.
     */
    public void logContents(int severity, String resource, Collection idsToSkip )
        throws BIARException
    {
        StatusLog userLog = StatusLog.getInstance();

        // Read in all the objects from the OM.
        IManagedObjectIterator it = m_delegate.readAll();
        try
        {
            IInfoObject obj;
            while ( it.hasNext() )
            {
                obj = it.next();
                 
                // On somethings we just don't want to report on this object..
                if ( (idsToSkip != null) && idsToSkip.contains(new Integer(obj.getID())) )
                {
                    // Skipped objects are still logged, but at DEBUG instead of the
                    // requested severity.
                    userLog.log(StatusLog.Severity.DEBUG, obj, resource);
                }
                else 
                {
                    userLog.log(severity, obj, resource);
                }
            }
        } 
        finally
        {
            // gotta close the iterator to ensure proper dispose
            // and resource cleanup.
            it.close();
        }
    }

    //-----------------------------------------------------------------
    // Start third-party specific methods
    //------------------- ----------------------------------------------


    /**
     * Adds the aliases of the user groups in the object manager to the
     * mapped groups of their authentication plugins.
	 * @param infoStore
	 * @throws SDKException
	 * @throws BIARException
	 */
	public void mapThirdPartyGroups(IInfoStore infoStore)
			throws BIARException, SDKException
	{
        // Only CUIDs of user groups already in the object manager are collected. Their aliases are
        // then read from the InfoStore, not from the object manager.
        List<String> groupCuids = new ArrayList<String>();
        IManagedObjectIterator it = readAllKind("UserGroup");
        try
        {
        	while ( it.hasNext() )
        	{
        		groupCuids.add(it.next().getCUID());
        	}
        	if (groupCuids.size() == 0)
        	{
        		// The early return still runs the finally block, so the iterator is closed.
        		return;
        	}
        }
        finally
        {
        	it.close();
        }
        
        // The map is keyed by lower-cased authentication name, with that plugin's group alias ids
        // as the value. Groups without usable aliases add nothing.
        final Map<String, List<String>> pluginGroupMap = new HashMap<String, List<String>>();
        QueryHelper.getObjectsByCUIDs(infoStore, groupCuids, "SI_NAME,SI_ALIASES", 
        		new QueryHelper.IObjectListener() 
        {
			public void notify(IInfoObject obj)
					throws SDKException, BIARException
			{
				addGroupAliasesToMap(pluginGroupMap, (IUserGroup)obj);
			}
		});
        // No aliases means no plugin needs updating, so the plugin query is skipped.
        if (pluginGroupMap.size() == 0)
        {
        	return;
        }
        
        // Now, query for the plugins
        StringBuffer buf = new StringBuffer("select si_name,si_mapped_groups from ci_systemobjs where si_parentid=26 and si_name in (");
        // Plugin names are matched against the lower-cased map keys.
        buf.append(QueryHelper.querySet( pluginGroupMap.keySet(),true));
        buf.append(')');
        
        // Update any objects that were found and log any that didn't have plugins
        IInfoObjects authPluginObjs = infoStore.query( buf.toString() );
        StatusLog userLog = StatusLog.getInstance();
        IInfoObject authPlugin;
        for ( int i = 0 ; i < authPluginObjs.size() ; i++)
        {
        	authPlugin = (IInfoObject)authPluginObjs.get(i);
        	// This removes the plugin's entry from pluginGroupMap. After the loop, only entries
        	// whose plugin was not returned by the query remain.
        	addMappedGroupsToPlugin(authPlugin, pluginGroupMap);
        	try 
        	{
        		// Each plugin is saved on its own. A failure stops the loop, but plugins saved
        		// earlier keep their new mappings.
        		authPlugin.save();
        	} 
        	catch ( SDKException e )
        	{
        		userLog.log(StatusLog.Severity.ERROR, authPlugin, "ERROR_GROUPS_TO_AUTH_PLUGIN");
        		userLog.log(StatusLog.Severity.ERROR, authPlugin, e);
        		
        		// We can't continue here, so rethrow the SDKException and stop the load.
        		throw (e);
        	}
        }
        
        // If anything remains in the groups to authentication it is because we didn't find the plugin.
        // Log that error and continue.
        Iterator authIt = pluginGroupMap.keySet().iterator();
        while ( authIt.hasNext() )
        {
        	// Leftover entries are logged as errors but do not stop the load, unlike a failed
        	// save.
        	String auth = authIt.next().toString();
        	userLog.log(StatusLog.Severity.ERROR, "ERROR_UNSUPPORTED_AUTH_PROVIDER", auth );
        }
	}

    
	/**
	 * Private helper method that gets all the aliases from the group and adds them to the
	 * plugin group.  Creates a Key:auth, value:group alias
	 * @param pluginGroupMap contain the auth/group#'s.
	 * @param obj
	 */
    private static void addGroupAliasesToMap(Map<String, List<String>> pluginGroupMap,
			IUserGroup obj)
    {
    	Iterator it = obj.getAliases().iterator();
    	IUserGroupAlias alias;
    	while ( it.hasNext() )
    	{
    		alias = (IUserGroupAlias)it.next();
    		// Only aliases of type 1 are mapped.
    		if ( alias.getType() == 1 )
    		{
    			// The name is lower-cased so it matches the lower-cased plugin title used for
    			// removal. A null authentication name would throw here.
    			String auth = alias.getAuthentication().toLowerCase();
            	String group = alias.getID();
            	// Aliases with a null or empty id are dropped so no empty entry is written to
            	// SI_MAPPED_GROUPS.
            	if ((group != null) && (group.length() > 0))
            	{
                	List<String> groups = pluginGroupMap.get(auth);
                	if ( groups == null )
                	{
                		groups = new ArrayList<String>();
                	}
                	// The same id may be added more than once across groups;
                	// addMappedGroupsToPlugin skips ids already present.
                	groups.add(group);	
    				pluginGroupMap.put(auth, groups);
            	}
            }
    	}
	}

	/**
     * Insure the group mapped to the plugin in the object.
     * Note, this will remove the group from pluginGroupMap.
     * @param plugin
     * @param pluginGroupMap
     */
    private static void addMappedGroupsToPlugin(IInfoObject plugin, Map<String, List<String>> pluginGroupMap)
    {
    	// remove all groups for the plugin so I know if we didn't find something
    	// when I am done hooking up the mapped groups.
    	String name = plugin.getTitle();
    	// The entry is removed before the empty check, so even a plugin with nothing to add counts
    	// as found.
    	List groupsToAdd = (List)pluginGroupMap.remove(name.toLowerCase());
    	if ((groupsToAdd == null) || (groupsToAdd.isEmpty()))
    	{
    		return;
    	}

    	// Get the current list of mapped groups and add the ones we find...
    	String groupString = plugin.properties().getString(
				PropertyIDs.SI_MAPPED_GROUPS );
    	List<String> mappedGroups = new ArrayList<String>();
    	if ((groupString != null) && (groupString.length() > 0))
    	{
    		// split drops trailing empty entries but keeps inner ones, so "a;;b" gives ["a", "",
    		// "b"].
    		mappedGroups.addAll(Arrays.asList(groupString.split(MAPPED_GROUP_DELIMITER)));
    	}    	
        ((ArrayList)mappedGroups).ensureCapacity(mappedGroups.size() + groupsToAdd.size());   	

    	// append groups referenced to the current set of mapped groups.
        String groupAlias;
    	for ( int i = 0 ; i < groupsToAdd.size() ; i++)
    	{
    		groupAlias = (String)groupsToAdd.get(i);
    		// Existing entries and their order are kept, and new ids are appended only if absent.
    		// Existing "a;b" plus ["b", "c"] becomes "a;b;c".
    		if ( !mappedGroups.contains(groupAlias) )
    		{
    			mappedGroups.add(groupAlias);
    		}
    	}

    	// Build the new list and update the plugin directly.
    	StringBuffer buf = new StringBuffer();
    	for ( int i = 0 ; i < mappedGroups.size() ; i++)
    	{
    		if ( i > 0 )
    		{
    			buf.append(MAPPED_GROUP_DELIMITER);
    		}
    		buf.append(mappedGroups.get(i));
    	}
    	plugin.properties().setProperty(
				PropertyIDs.SI_MAPPED_GROUPS,buf.toString());
    	// The mapped groups are only set on the plugin object here. They are persisted by the
    	// caller's save().
    	plugin.properties().setProperty(PropertyIDs.SI_SECPLUGIN_COMMIT_ACTION,0);
    }
}
