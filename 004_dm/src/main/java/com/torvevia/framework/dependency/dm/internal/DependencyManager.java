package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.IDependency;
import com.torvevia.framework.dependency.dm.IDependencyManager;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * @brief The entry point to heavyweight dependency calculation using dependency
 *        rules from BusinessObjects Enterprise.
 *        <p>
 */
public class DependencyManager implements IDependencyManager
{
	/**
	 * Logger for constructor tracing and for the empty-input early returns.
	 */
	private static final ILogger LOG = LoggerManager.getLogger(DependencyManager.class);
	private final IRepositoryManager			m_srcRepositoryManager;		//the source repository manager
	private final IRepositoryManager			m_destRepositoryManager;	//the destination repository manager
	private final RuleCacheManager				m_ruleCacheManager;			//rule cache manager
	/**
	 * Holds only the finders of calculations in progress, so shutdown() and shutdownNow() can
	 * reach them from another thread. Access is guarded by synchronizing on the list itself.
	 */
	private List<DependencyFinder>				m_depFinders;				//DependencyFinders to control dependency calculation
	/**
	 * Holds the result listeners of calculations in progress, under the same locking rule as
	 * m_depFinders.
	 */
	private List<ResultListener>				m_resultListeners;

	/**
	 * Constructor. Takes a BIAR content file as input, and will move the dependency object to the specified repository.
	 *
	 * @param objMgr The object manager holding the source objects to calculate dependencies for
	 * @param contentVersion Indicates biar format version.
	 * @param destSession The destination repository this dependency manager will connect to move the dependency information
	 * @throws DMException
	 */
	public DependencyManager(IObjectManager objMgr,
			                 int contentVersion,
			                 IEnterpriseSession destSession) throws DMException
	{
		m_ruleCacheManager = RuleCacheManager.getInstance();
		m_depFinders = new ArrayList<DependencyFinder>();
		m_resultListeners = new ArrayList<ResultListener>();

		if(LOG.isDebugEnabled())
			LOG.debug("DependencyManager(IObjectManager, IEnterpriseSession)");

		// Any failure while building either repository manager is wrapped in DMException, so no
		// half-built instance is returned.
		try
		{
			//create source repository manager to access source objects
			m_srcRepositoryManager = RepositoryManager.getRepoManager(objMgr, contentVersion);
			//create destination repository manager to access destination objects
			m_destRepositoryManager = RepositoryManager.getRepoManager(destSession);
		}
		catch(Exception e)
		{
			throw new DMException.ExceptionWrapper(e);
		}

	}
	/**
	 * Constructor for using SYS API, including getDependencies and findDependencies.
	 *
	 * @param srcSession The repository this dependency manager will connect to.
	 * @throws DMException
	 */
	public DependencyManager(IEnterpriseSession srcSession) throws DMException
	{
		m_ruleCacheManager = RuleCacheManager.getInstance();
		m_depFinders = new ArrayList<DependencyFinder>();
		m_resultListeners = new ArrayList<ResultListener>();
		if(LOG.isDebugEnabled())
			LOG.debug("DependencyManager(IEnterpriseSession)");

		try
		{
			//create source repository manager to access source objects
			m_srcRepositoryManager = RepositoryManager.getRepoManager(srcSession);
			// Source and destination share one repository manager, so rules are resolved against
			// the same session they are calculated on.
			m_destRepositoryManager = m_srcRepositoryManager;
		}
		catch(SDKException e)
		{
			throw new DMException.ExceptionWrapper(e);
		}
	}

	/**
	 * Constructor for using SYS API, including getDependencies and findDependencies.
	 *
	 * @param srcSession The source repository this dependency manager will connect to calculate dependencies
	 * @param destSession The destination repository this dependency manager will connect to move the dependency information
	 * @throws DMException
	 */
	public DependencyManager(IEnterpriseSession srcSession,
			                 IEnterpriseSession destSession) throws DMException
	{
		m_ruleCacheManager = RuleCacheManager.getInstance();
		m_depFinders = new ArrayList<DependencyFinder>();
		m_resultListeners = new ArrayList<ResultListener>();
		if(LOG.isDebugEnabled())
			LOG.debug("DependencyManager(IEnterpriseSession, IEnterpriseSession)");

		try
		{
			//create source repository manager to access source objects
			m_srcRepositoryManager = RepositoryManager.getRepoManager(srcSession);
			//create destination repository manager to access destination objects
			m_destRepositoryManager = RepositoryManager.getRepoManager(destSession);
		}
		catch(Exception e)
		{
			throw new DMException.ExceptionWrapper(e);
		}
	}

	/**
	 * Looks the object up by CUID in the source repository and returns the rules that bind to it.
	 * Every failure, including an unknown CUID, surfaces as DMException.
	 */
	@Override
	public Collection<IDependencyRule> getApplicableRules(Collection rules,
														  String inputCUID) throws DMException
	{
		try
		{
			if(LOG.isDebugEnabled())
				LOG.debug("getApplicableRules for object:" + inputCUID);

			//Create RuleManager object
			IRuleManager ruleMgr = new RuleManager(m_srcRepositoryManager,
												   m_destRepositoryManager, 
												   m_ruleCacheManager, 
												   rules);

			//Add the properties needed by the other stages
			String queryProps = QueryHelper.addProperties("", IRepositoryManager.DEFAULT_QUERY_PROPS);
			//Add the explicit properties that are in the rules
			queryProps = QueryHelper.addExplicitProperties(queryProps, ruleMgr.getExplicitQueryProperties());

			// Fetch the object from the input repository.
			IInfoObject inputObj = null;
			// The query asks for the default static and relationship properties plus any property
			// a rule names explicitly, so rule matching sees every value it reads.
			inputObj = m_srcRepositoryManager.getObject(inputCUID, queryProps);
			// A missing object becomes ObjectNotFound, which the catch below wraps like any other
			// failure.
			if (inputObj == null)
				throw new SDKException.ObjectNotFound(inputCUID);
			
			return ruleMgr.getRules(inputObj);
		}
		catch(Exception e)
		{
			throw new DMException.ExceptionWrapper(e);
		}
	}

	/**
	 * Validates the input parameters are of the type we expect.
	 *
	 * @param inputObjs
	 * @param rules
	 * @return false if there is no input object, true otherwise
	 * @throws DMException
	 */
	private boolean checkParams(Collection inputObjs, Collection rules)
			throws DMException {
		// Check the input parameters.
		if (inputObjs == null || inputObjs.size() == 0) {
			if (LOG.isDebugEnabled())
				LOG.debug("InputObjs size is 0, just return");
			return false;
		}

		// Only the first element's type is inspected. Ids must be String or Integer.
		Object firstItem = inputObjs.iterator().next();

		if (!(firstItem instanceof String) && !(firstItem instanceof Integer))
			throw new DMException.ExceptionWrapper(new SDKException.InvalidArg("inputObjs"));

		// Empty input returns false before rules are checked, so empty input with null rules is
		// not an error.
		if (rules == null || rules.size() == 0)
			throw new DMException.ExceptionWrapper(new SDKException.InvalidArg("rules"));
		return true;
	}

	@Override
	public Map<String, Map<String, IDependency>> calculateDependencies(Collection inputObjs, String preFilter, String postFilter, String queryProperties, Collection rules, IObjectManager output, IDependencyManagerOptions dmOptions) throws DMException
	{
		if (LOG.isDebugEnabled())
			LOG.debug("calculateDependencies(Collection intputObjs, ..., IObjectManager output, ....), preFilter:" + preFilter + ", and postFilter:" + postFilter);

		// Empty input yields null, not an empty map.
		if (!checkParams(inputObjs, rules))
			return null;

		return getDependees(inputObjs, null, preFilter, postFilter, queryProperties, rules, output, null, dmOptions, true);//bBuildDepInfo=true
	}

	@Override
	public Map<String, Map<String, IDependency>> calculateDependencies(Collection inputObjs,
	 																   String preFilter,
																	   String postFilter,
																	   String queryProperties,
																	   Collection rules,
																	   Collection<IInfoObject> output,
																	   IDependencyManagerOptions dmOptions
																	   ) throws DMException
	{
		if (LOG.isDebugEnabled())
			LOG.debug("calculateDependencies(Collection inputObjs, ... Collection output, ...), preFilter:" + preFilter + ", and postFilter:" + postFilter);

		if (!checkParams(inputObjs, rules))
			return null;

		return getDependees(inputObjs, null, preFilter, postFilter, queryProperties, rules, null, output, dmOptions, true);//bBuildDepInfo=true
	}

	@Override
	public Map<String, Map<String, IDependency>> calculateDependencies(IObjectManager inputObjs, String preFilter, String postFilter, String queryProperties, Collection rules, IObjectManager output, IDependencyManagerOptions dmOptions) throws DMException
	{
		if (LOG.isDebugEnabled())
			LOG.debug("calculateDependencies(IObjectManager...), preFilter:" + preFilter + ", and postFilter:" + postFilter);

		// size() on an object manager can throw OMException, so the check is wrapped.
		try
		{
			// Check the input parameters.
			if (inputObjs == null || inputObjs.size() == 0)
			{
				if(LOG.isDebugEnabled())
					LOG.debug("InputObjs size is 0, just return");
				return null;
			}
		}
		catch (OMException e)
		{
			throw new DMException.ExceptionWrapper(e);
		}

		// This overload does not pass through checkParams, so rules are not checked here.
		return getDependees(null, inputObjs, preFilter, postFilter, queryProperties, rules, output, null, dmOptions, true);//bBuildDepInfo=true
	}

	@Override
	public void findDependencies(Collection inputObjs, String preFilter, String postFilter, String queryProperties, Collection rules, IObjectManager output, IDependencyManagerOptions dmOptions) throws DMException 
	{
		if (LOG.isDebugEnabled())
			LOG.debug("findDependencies(Collection...), preFilter:" + preFilter + ", and postFilter:" + postFilter);

		if (!checkParams(inputObjs, rules))
			return;

		// bBuildDepInfo is false, so no map is built and the results only reach the output.
		getDependees(inputObjs, null, preFilter, postFilter, queryProperties, rules, output, null, dmOptions, false);//bBuildDepInfo=false
	}

	@Override
	public void findDependencies(Collection inputObjs, String preFilter, String postFilter, String queryProperties, Collection rules, Collection<IInfoObject> output, IDependencyManagerOptions dmOptions) throws DMException
	{
		if (LOG.isDebugEnabled())
			LOG.debug("findDependencies(Collection...), preFilter:" + preFilter + ", and postFilter:" + postFilter);

		if (!checkParams(inputObjs, rules))
			return;

		getDependees(inputObjs, null, preFilter, postFilter, queryProperties, rules, null, output, dmOptions, false);//bBuildDepInfo=false
	}

	@Override
	public void findDependencies(IObjectManager inputObjs, String preFilter, String postFilter, String queryProperties, Collection rules, IObjectManager output, IDependencyManagerOptions dmOptions) throws DMException
	{
		if (LOG.isDebugEnabled())
			LOG.debug("findDependencies(IObjectManager...), preFilter:" + preFilter + ", and postFilter:" + postFilter);

		try
		{
			// Check the input parameters.
			if (inputObjs == null || inputObjs.size() == 0)
			{
				if(LOG.isDebugEnabled())
					LOG.debug("InputObjs size is 0, just return");
				return;
			}
		}
		catch (OMException e)
		{
			throw new DMException.ExceptionWrapper(e);
		}

		getDependees(null, inputObjs, preFilter, postFilter, queryProperties, rules, output, null, dmOptions, false);//bBuildDepInfo=false
	}

	/**
	 * Find dependees or calculate dependencies.
	 *
	 * @param inputObjSet
	 * @param inputOM
	 * @param preFilter
	 * @param postFilter
	 * @param queryProperties
	 * @param rules
	 * @param omOutput
	 * @param memOutput
	 * @param dmOptions
	 * @param bBuildDepInfo
	 * @return the dependency information if bBuildDepInfo is true, otherwise null
	 * @throws DMException
	 */
	private Map<String, Map<String, IDependency>> getDependees(Collection inputObjSet, IObjectManager inputOM, String preFilter, String postFilter, String queryProperties, Collection<?> rules, IObjectManager omOutput, Collection<IInfoObject> memOutput, IDependencyManagerOptions dmOptions, boolean bBuildDepInfo) throws DMException
	{
		ResultListener resultListener = null;
		DependencyFinder depFinder = null;
		IRuleManager ruleMgr;

		try
		{
			ruleMgr = new RuleManager(m_srcRepositoryManager,
									  m_destRepositoryManager, 
									  m_ruleCacheManager, 
									  rules);

			//Build the result listener
			resultListener = new ResultListener(dmOptions, bBuildDepInfo, omOutput, memOutput);
			// The listener is registered before any work starts, so a concurrent shutdown can stop
			// it. The finally block always unregisters it.
			synchronized(m_resultListeners)
			{
				m_resultListeners.add(resultListener);
			}

			//This kind of case need to use Relative query
			boolean bUseRelativeHandler = m_srcRepositoryManager.supportRelativeQuery() && !(resultListener.needDependencyInfo()) && (preFilter == null || preFilter.length() == 0) &&
					!ruleMgr.hasPropertyBasedRule() && !ruleMgr.hasSecurityBasedRule() && !ruleMgr.hasCustomBasedRule();
			RelativeHandler relativeFinder = null;
			// The relative-query path is taken only when the source supports it, no dependency
			// info is wanted, no pre-filter is set and no property, security or custom rule is
			// present. It returns before a DependencyFinder exists.
			if(bUseRelativeHandler)
			{
				String newQueryProps;
				// Caller properties are extended with SI_ID and SI_CUID. With none given, only
				// those two are queried.
				if(queryProperties != null && queryProperties.length() > 0)
					newQueryProps = QueryHelper.addProperties(queryProperties, IRepositoryManager.DEFAULT_RELATIVE_PROPS);
				else
					newQueryProps = QueryHelper.addProperties("", IRepositoryManager.DEFAULT_RELATIVE_PROPS);
				relativeFinder = new RelativeHandler(m_srcRepositoryManager, m_destRepositoryManager, ruleMgr);
				// Both input forms are processed when both are given, object-manager ids first.
				if(inputOM != null)
					relativeFinder.getRelativeObjects(inputOM.getIdSet(), newQueryProps, postFilter, resultListener);
				if(inputObjSet != null && inputObjSet.size() > 0)
					relativeFinder.getRelativeObjects(inputObjSet, newQueryProps, postFilter, resultListener);
				if(bBuildDepInfo)
					return resultListener.getResult();
				else
					return null;
			}

			//Start to find dependee objects
			depFinder = new DependencyFinder(m_srcRepositoryManager, m_ruleCacheManager, ruleMgr, preFilter, postFilter, queryProperties, resultListener, dmOptions);

			// Registered so shutdown() and shutdownNow() can stop this finder while findDependees
			// runs.
			synchronized(m_depFinders)
			{
				m_depFinders.add(depFinder);
			}

			depFinder.findDependees(inputObjSet, inputOM);

			if(bBuildDepInfo)
				return resultListener.getResult();
			else
				return null;
		}
		catch (DMException e)
		{
			// Rethrown unchanged so it is not wrapped twice by the catch below.
			throw e;
		}
		catch (Exception e)
		{
			throw new DMException.ExceptionWrapper(e);
		}
		finally
		{
			// Runs on success and failure alike, so the lists only ever hold calls in progress.
			// Removal happens under the lock before clear(), so a shutdown cannot reach an object
			// after it is cleared.
			if (depFinder != null)
			{
				synchronized(m_depFinders)
				{
					m_depFinders.remove(depFinder);
				}
				depFinder.clear();
			}
			if(resultListener != null)
			{
				synchronized(m_resultListeners)
				{
					m_resultListeners.remove(resultListener);
				}
				resultListener.clear();
			}
		}
	}

	@Override
	public void shutdown()
	{
		// Stops every calculation in progress and empties the listener list. The finders stay
		// listed, so isShutdown() reports them, until the finally block in getDependees removes them.
		synchronized(m_depFinders)
		{
			for(DependencyFinder depFinder : m_depFinders)
			{
				depFinder.shutdown();
			}
		}

		synchronized(m_resultListeners)
		{
			for(ResultListener resultListener : m_resultListeners)
			{
				resultListener.shutdown();
			}

			m_resultListeners.clear();
		}

		// Only a CMSRepoManager source holds state to clear. The destination manager is not
		// touched.
		if(m_srcRepositoryManager != null && (m_srcRepositoryManager instanceof CMSRepoManager))
		{
			((CMSRepoManager)m_srcRepositoryManager).clear();
		}
	}
	
	@Override
	public void enableCache()
	{
		if(m_srcRepositoryManager != null && (m_srcRepositoryManager instanceof CMSRepoManager))
		{
			((CMSRepoManager)m_srcRepositoryManager).enableCache();
		}
	}

	@Override
	public void shutdownNow()
	{
		// Same sequence as shutdown(), but each finder and listener is stopped with shutdownNow().
		synchronized(m_depFinders)
		{
			for(DependencyFinder depFinder : m_depFinders)
			{
				depFinder.shutdownNow();
			}
		}

		synchronized(m_resultListeners)
		{
			for(ResultListener resultListener : m_resultListeners)
			{
				resultListener.shutdownNow();
			}

			m_resultListeners.clear();
		}

		if(m_srcRepositoryManager != null && (m_srcRepositoryManager instanceof CMSRepoManager))
		{
			((CMSRepoManager)m_srcRepositoryManager).clear();
		}
	}
	
	@Override
	public boolean isShutdown()
	{
		// Reports the state of the first finder in progress only. With none in progress it returns
		// false.
		synchronized(m_depFinders)
		{
			if (!m_depFinders.isEmpty())
			{
				return m_depFinders.get(0).isShutdown();
			}
		}

		return false;
	}
}
