package com.torvevia.framework.dependency.dm;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.framework.dependency.dm.internal.DependencyManager;
import com.torvevia.framework.dependency.dm.internal.DependencyManagerOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

/**
 * This factory method class creates objects which implements
 * IDependencymanager interface and IDependencyManagerOptions interface. 
 * A dependency manager object should be created for only one packaging/importing/promotion operation.
 * The result in dependency manager should be cleared before each operation
 */
public class DependencyManagerFactory
{
	/**
	 * Create a dependency manager for the operations on objects in one repository.
	 * 
	 * @param session the enterprise session for source repository where operation happened.
	 * @return the dependency manager object
	 * @throws DMException
	 */
	public static IDependencyManager createDependencyManager(IEnterpriseSession session)
		throws DMException
	{
		// Each call returns a new manager, and managers are stateful, so create one for each
		// packaging, import or promotion operation instead of sharing it.
		return new DependencyManager(session);
	}
	
	/**
	 * Create a dependency manager for the operations on object,
	 * including packaging old object or importing the object in the future.
	 * @param oldObjMgr  object manager for source repository where operations happened
	 * @param contentVersion the cms version number
	 * @param destSession  enterprise session of destination
	 *  repository where object will be imported at later time
	 * @return the dependency manager object
	 * @throws DMException
	 */
	public static IDependencyManager createDependencyManager(
			IObjectManager oldObjMgr,
			int contentVersion,
			IEnterpriseSession destSession)
		throws DMException
	{
		// Used when the source is read through an object manager rather than a session, so the
		// caller supplies the content version.
		return new DependencyManager(oldObjMgr, contentVersion, destSession);
	}
	
	/**
	 * Create a dependency manager for the operations on object,
	 * including packaging old object or importing the object in the future.
	 * @param oldSession  source enterprise session on the repository where objects retrieved
	 * @param destSession  enterprise session of destination
	 *  repository where object will be imported at later time
	 * @return the dependency manager object
	 * @throws DMException
	 */
	public static IDependencyManager createDependencyManager(
			IEnterpriseSession oldSession,
			IEnterpriseSession destSession)
		throws DMException
	{
		// Both source and destination are live sessions here.
		return new DependencyManager(oldSession, destSession);
	}
	
	/**
	 * Create a dependency manager option object
	 * @return the option object
	 */
	public static IDependencyManagerOptions createDependencyManagerOptions()
		throws DMException
	{
		// Set the callback and thread pool size on this object, then pass it to
		// calculateDependencies or findDependencies.
		return new DependencyManagerOptions();		
	}
}
