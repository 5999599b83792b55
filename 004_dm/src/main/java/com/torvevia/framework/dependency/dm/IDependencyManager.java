package com.torvevia.framework.dependency.dm;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Map;

/**
 * This interface is a methodizable interface by users of this SDK.
 * Users need to construct a Dependency Manager object before start execution of
 * program. In the implementation, Dependency Manager should be stateful,
 * users should create a new object for each object packaging/importing operation.
 */
public interface IDependencyManager
{

	/**
	 * Get all dependency rules applicable regarding the objects and their kinds.
	 * 
	 * @param clientObjs  all selected objects of client program
	 * @param infoStore  info store connected to the repository where objects stored
	 * @return the applicable rules for the given objects and their kinds
	 * @throws DMException
	 */
	public Collection<IDependencyRule> getApplicableRules(
			Collection clientObjs,
			String infoStore) throws DMException;
	
	/**
	 * Packaging/Import per operation for every objects selected by the client program.
	 * Calculate the packaging context, including the source and destination relationship,
	 * relationship name and dependency types.
	 * 
	 * @param clientObjs  all selected objects of client program
	 * @param infoStore  info store connected to the repository where objects stored
	 * @param targetObjectCUID  CUID of a target object where ruuningObject
	 *         	          will be packaged into. Only for packaging.
	 * @param userRoleCUID  user role for filter
	 * @param taggedItems  tagged items from BIAR
	 * @param destObjMgr  object manager for destination repository 
	 * @param options  IDependencyManagerOptions for DependencyManager
	 * @return DependencyInfos, a set of infos whose structure is list of 
	 * <b>source dependency</b> --> list of <b>destination dependency</b>
	 */
	public Map<String, Map<String, IDependency>> calculateDependencies(
			Collection clientObjs,
			String infoStore,
			String targetObjectCUID,
			String userRoleCUID,
			Collection taggedItems,
			IObjectManager destObjMgr,
			IDependencyManagerOptions options)
				throws DMException;	

	/**
	 * Packaging/Import per operation for every objects selected by the client program.
	 * Calculate the packaging context, including the source and destination relationship,
	 * relationship name and dependency types.
	 * 
	 * @param clientObjs  all selected objects of client program
	 * @param infoStore  info store connected to the repository where objects stored
	 * @param targetObjectID  Object ID of a target object where ruuningObject
	 *         	          will be packaged into. Only for packaging.
	 * @param userRoleID  user role for filter
	 * @param taggedItems  tagged items from BIAR
	 * @param destObjs  objects of the destination repository 
	 * @param options  IDependencyManagerOptions for DependencyManager
	 * @return DependencyInfos, a set of infos whose structure is list of 
	 * <b>source dependency</b> --> list of <b>destination dependency</b>
	 */
	public Map<String, Map<String, IDependency>> calculateDependencies(
		Collection clientObjs,
		String infoStore,
		String targetObjectID,
		String userRoleID,
		Collection taggedItems,
		Collection<IInfoObject> destObjs,
		IDependencyManagerOptions options)
			throws DMException;	
	
	/**
	 * Packaging/Import per operation for every objects selected by the client program.
	 * Calculate the packaging context, including the source and destination relationship,
	 * relationship name and dependency types.
	 * 
	 * @param sourceObjMgr  object manager for the source repository
	 * @param infoStore  info store connected to the repository where objects stored
	 * @param targetObjectID  Object ID of a target object where ruuningObject
	 *         	          will be packaged into. Only for packaging.
	 * @param userRoleID  user role for filter
	 * @param taggedItems  tagged items from BIAR
	 * @param destObjMgr  object manager for destination repository 
	 * @param options  IDependencyManagerOptions for DependencyManager
	 * @return DependencyInfos, a set of infos whose structure is list of 
	 * <b>source dependency</b> --> list of <b>destination dependency</b>
	 */
	public Map<String, Map<String, IDependency>> calculateDependencies(
			IObjectManager sourceObjMgr,
			String infoStore,
			String targetObjectID,
			String userRoleID,
			Collection taggedItems,
			IObjectManager destObjMgr,
			IDependencyManagerOptions options)
				throws DMException;	

	/**
	 * Finds the dependencies for the objects selected by the client program.
	 */
	public void findDependencies(
			Collection clientObjs,
			String infoStore,
			String targetObjectCUID,
			String userRoleCUID,
			Collection taggedItems,
			IObjectManager destObjMgr,
			IDependencyManagerOptions options)
				throws DMException;

	/**
	 * Finds the dependencies for the objects selected by the client program.
	 */
	public void findDependencies(
			Collection clientObjs,
			String infoStore,
			String targetObjectCUID,
			String userRoleCUID,
			Collection taggedItems,
			Collection<IInfoObject> destObjs,
			IDependencyManagerOptions options)
				throws DMException;

	/**
	 * Finds the dependencies for the objects of the source object manager.
	 */
	public void findDependencies(
			IObjectManager sourceObjMgr,
			String infoStore,
			String targetObjectCUID,
			String userRoleCUID,
			Collection taggedItems,
			IObjectManager destObjMgr,
			IDependencyManagerOptions options)
				throws DMException;

	
	/**
	 * Enable caching for the queries.
	 * By default the cache is not enable.
	 * In some cases this cache gives better performance. 
     * Additional care should be taken if multiple queries can be invoked concurrently.
	 *
	 */
	public void enableCache();
	
    
    
    /**
    * This function performs an orderly shutdown process on the ThreadPoolExecutor of DM
    * and  stop accepting incoming jobs for the interface. Allowing all the 
    * active threads to complete their execution.
    */
    public void shutdown(); 
    
    
    /**
    *This function checks if the ThreadPoolExecutor in DM has been shutdown.
    *
    *@return true if according to ThreadPoolExecutor this object has been in the process of shutdown.
    */
    public boolean isShutdown();
       
    
    /**
    *This function is similar to shutdown() but does not wait for any of the 
    *running threads to complete, it attempts to stop them all.
    */
    public void shutdownNow();

}
