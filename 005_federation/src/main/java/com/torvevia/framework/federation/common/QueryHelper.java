package com.torvevia.framework.federation.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.FederationResourceBundle;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.federation.IRequiredDependency;
import com.torvevia.sdk.plugin.desktop.manifest.IIncludedDependencies;
import com.torvevia.sdk.plugin.desktop.manifest.IIncludedDependency;
import com.torvevia.sdk.plugin.desktop.manifest.IManifest;
import com.crystaldecisions.celib.conversion.DateConversion;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class QueryHelper
{
	private static final ILogger LOG = LoggerManager.getLogger(LoggerName.getName(QueryHelper.class));

	/**
	 * Size of each page fetched by batchQuery and internalQuery; also the limit put into every
	 * query built by buildQueryStr.
	 */
	public static final int QUERY_BATCH_SIZE = 5000;
	/**
	 * With the size at 5000 this yields "select top 5000 ". A size of zero or less gives plain
	 * "select ", with no row limit.
	 */
	private static final String selectPart = (QUERY_BATCH_SIZE > 0 ? "select top " + String.valueOf(QUERY_BATCH_SIZE) + " " : "select ");

	public static final String QUERY_FEDERATION_APP_OBJECT = "from ci_appobjects where si_kind = 'Federation' and si_hidden_object in (0,1)";

	// Return the proper query string for removing support objects from
	// the query or search result.
	public static String getExclusionString(Collection excludedKinds)
	{
		// Callers must check for null. There is no clause to add when nothing is excluded.
		if (excludedKinds == null || excludedKinds.size() == 0)
		{
			return null;
		}

		//Build: "SI_KIND not in (a, b, c) and not descendants("SI_NAME='Folder Hierarchy'","SI_KIND in (a, b, c)")"
		StringBuffer buf = new StringBuffer("SI_KIND not in (");
		// Kinds are quoted, e.g. ["A","B"] gives SI_KIND not in ('A','B').
		buf.append(querySet(excludedKinds, true));
		buf.append(")");

		buf.append(" and not descendants(\"SI_NAME='Folder Hierarchy'\", \"SI_KIND in (");
		buf.append(querySet(excludedKinds, true));
		buf.append(")\")");

		return buf.toString();
	}


	// Format this timestamp for a query.
	public static String getTSQueryString(Date ts)
	{
		if ( ts == null )
			return "";

		String strTS = DateConversion.convertToQueryString(ts, null);
		// Strictly greater: an object updated exactly at the timestamp is not matched.
		StringBuffer buf = new StringBuffer(" and SI_UPDATE_TS>'");
		buf.append(strTS);
		buf.append("'");
		return buf.toString();
	}

	/**
	* Retrieve the CE objects with the IDs from the collection passed in.
	*
	* @param infoStore The InfoStore to perform the query against - must not be null
	* @param ceids Collection of CE IDs to return - null returns without notifying
	* @param properties Comma-delimited string of property bag names (ie. "SI_ID, SI_CUID") - empty string is valid
	* @param listener The object listener to notify when an object is received - null not allowed
	*/
	public static void getObjectsByIDs(IInfoStore infoStore, Collection ceids, String properties, IObjectListener listener) throws SDKException, BIARException
	{
		if (ceids == null || ceids.size() == 0)
			return;

		// IDs are numeric and go unquoted, e.g. [5,7] gives SI_ID in (5,7).
		String conditions = "SI_ID in (" + querySet(ceids,false) + ")";
		batchQuery(infoStore, properties, CeTables.ALL, conditions, listener);
	}


	/**
	* Retrieve the CE objects with the CUIDs from the collection passed in.
	*
	* @param infoStore The InfoStore to perform the query against - must not be null
	* @param cuids Collection of CE CUIDs to return - null returns empty collection
	* @param properties Comma-delimited string of property bag names (ie. "SI_ID, SI_CUID") - empty string is valid
	* @return All the objects matching the query.
	*/
	public static IInfoObjects getObjectByCUIDs(IInfoStore infoStore, Collection cuids, String properties) throws SDKException
	{
		if (cuids == null || cuids.size() == 0)
			return infoStore.newInfoObjectCollection();

		String conditions = "SI_CUID in (" + querySet(cuids,true) + ")";
		return internalQuery(infoStore, properties, CeTables.ALL, conditions);
	}

	/**
	* Retrieve the CE objects with the IDs from the collection passed in.
	*
	* @param infoStore The InfoStore to perform the query against - must not be null
	* @param ceids Collection of CE IDs to return - null returns empty collection
	* @param properties Comma-delimited string of property bag names (ie. "SI_ID, SI_CUID") - empty string is valid
	* @param additionalConditions Extra conditions joined with AND - null or empty string adds none
	* @return All the objects matching the query.
	*/
	public static IInfoObjects getObjectByIDs(IInfoStore infoStore, Collection ceids, String properties, String additionalConditions) throws SDKException
	{
		if ((ceids == null) || (ceids.size() == 0))
			return infoStore.newInfoObjectCollection();

		String conditions = "SI_ID in (" + querySet(ceids, false) + ") ";
		if ((additionalConditions != null) && (additionalConditions.length() > 0))
		{
			conditions = conditions + " AND " + additionalConditions;
		}

		return internalQuery(infoStore, properties, CeTables.ALL, conditions);
	}

	/**
	* Retrieve the CE objects with the IDs from the collection passed in.
	*
	* @param infoStore The InfoStore to perform the query against - must not be null
	* @param ceids Collection of CE IDs to return - null returns empty collection
	* @param properties Comma-delimited string of property bag names (ie. "SI_ID, SI_CUID") - empty string is valid
	* @return All the objects matching the query.
	*/
	public static IInfoObjects getObjectByIDs(IInfoStore infoStore, Collection ceids, String properties) throws SDKException
	{
		if (ceids == null || ceids.size() == 0)
			return infoStore.newInfoObjectCollection();

		String conditions = "SI_ID in (" + querySet(ceids,false) + ")";
		return internalQuery(infoStore, properties, CeTables.ALL, conditions);
	}

	/**
	* Retrieve the CE objects with the CUIDs from the collection passed in.
	*
	* @param infoStore The InfoStore to perform the query against - must not be null
	* @param cuids Collection of CE CUIDs to return - null returns without notifying
	* @param properties Comma-delimited string of property bag names (ie. "SI_ID, SI_CUID") - empty string is valid
	* @param listener The object listener to notify when an object is received - null not allowed
	*/
	public static void getObjectsByCUIDs(IInfoStore infoStore, Collection cuids, String properties, IObjectListener listener) throws SDKException, BIARException
	{
		if (cuids == null || cuids.size() == 0)
			return;

		String conditions = "SI_CUID in (" + querySet(cuids,true) + ")";
		batchQuery(infoStore, properties, CeTables.ALL, conditions, listener);
	}

	// Run an arbitrary query against the given CeTables tables.
	// Uses the specified properties.
	public static IInfoObjects query(IInfoStore infoStore, String properties, int cet, String conditions) throws SDKException
	{
		String qry = buildQueryStr(properties, cet, conditions);
		if (LOG.isInfoEnabled())
			LOG.info("query: " + qry);
		return infoStore.query(qry);
	}

  /**
   * Streams results to the listener page by page instead of collecting them. After the last page,
   * a listener that is also an IBatchObjectListener is flushed once. An exception from notify
   * stops the loop, and flush is then not called.
   */
  public static void batchQuery(IInfoStore infoStore, String properties, int cet, String conditions, IObjectListener listener) throws SDKException, BIARException
  {
	  String qry = buildQueryStr(properties, cet, conditions);

	  boolean bHasMore = false;
	  // Paging is keyed on SI_ID. Each page asks only for IDs above the last one delivered, so no
	  // page repeats an earlier object.
	  int lastID = 0;
	  do
	  {
		  String qryStr = qry + " AND (SI_ID > " + lastID + ")";
		  if (LOG.isInfoEnabled())
			  LOG.info("batchQuery: " + qryStr);

		  IInfoObjects retObjs = infoStore.query(qryStr);
		  for (Iterator iter = retObjs.iterator(); iter.hasNext(); )
		  {
			  IInfoObject retObj = (IInfoObject)iter.next();
			  // Holds the ID of the last object in this page, which the next page's condition
			  // starts from.
			  lastID = retObj.getID();

			  listener.notify(retObj);
		  }

		  // A short page means the server has nothing left.
		  if (retObjs.size() < QueryHelper.QUERY_BATCH_SIZE)
			  break; // no more results to return

		  // Continue while the server reports more results than were returned.
		  if (retObjs.getResultSize() > retObjs.size())
			  bHasMore = true;

	  } while (bHasMore);

	  if (listener instanceof IBatchObjectListener)
		  ((IBatchObjectListener)listener).flush();
  }

	public static interface CeTables
	{
		int SYSTEMOBJECTS = 0;
		int INFOOBJECTS = 1;
		int APPOBJECTS = 2;
		int ALL = 3;
	}

	public static interface IObjectListener
	{
		public void notify(IInfoObject object) throws SDKException, BIARException;
	}

	static interface IBatchObjectListener extends IObjectListener
	{
		public void flush() throws BIARException;
	}

	// Build a query set for use in an arbitrary query (with or without quotes).
	public static String querySet(Collection values, boolean quoted)
	{
		StringBuffer sb = new StringBuffer();
		for (Iterator itrIds = values.iterator(); itrIds.hasNext(); )
		{
			Object value = itrIds.next();
			if (quoted)
				sb.append('\'');
			sb.append(value.toString());
			if (quoted)
				sb.append('\'');
			if (itrIds.hasNext())
				sb.append(',');
		}
		return sb.toString();
	}

	/**
	 * The result always ends in "where " followed by the conditions, so callers append further
	 * terms with AND.
	 */
	private static String buildQueryStr(String properties, int cet, String conditions)
	{
    StringBuffer qry = new StringBuffer(selectPart);
    qry.append(properties);

    switch (cet)
    {
      case CeTables.SYSTEMOBJECTS:
        qry.append(" from ci_systemobjs where ");
        break;
      case CeTables.INFOOBJECTS:
        qry.append(" from ci_infoobjects where ");
        break;
      case CeTables.APPOBJECTS:
        qry.append(" from ci_appobjects where ");
        break;
      case CeTables.ALL:
        // CeTables.ALL queries all three tables in one statement.
        qry.append(" from ci_infoobjects, ci_systemobjs, ci_appobjects where ");
        break;
    }

		if (conditions != null && conditions.length() > 0)
			qry.append(conditions);

		return qry.toString();
	}

	// Run an arbitrary query against the given CeTables tables.
	// Uses the specified properties.
	// Results are fetched in batches of QUERY_BATCH_SIZE; several queries may be run
	// in succession to gather all the results.
	private static IInfoObjects internalQuery(IInfoStore infoStore, String properties, int cet, String conditions) throws SDKException
	{
		String qry = buildQueryStr(properties, cet, conditions);

		IInfoObjects retObjs = null;
		boolean bHasMore = false;
		// Paging starts below every ID, so the first page is the lowest IDs.
		int lastID = 0;

		do
		{
			// Same SI_ID keyset paging as batchQuery: each page starts after the previous one.
			String qryStr = qry + " AND (SI_ID > " + lastID + ")";
			if (LOG.isInfoEnabled())
				LOG.info("internalQuery: " + qryStr);

			IInfoObjects batchObjs = infoStore.query(qryStr);
			if (retObjs == null)
				retObjs = batchObjs;
			else
				retObjs.merge(batchObjs);

			if (batchObjs.size() < QueryHelper.QUERY_BATCH_SIZE)
				return retObjs; // there are no more results to fetch
			lastID = ((IInfoObject)batchObjs.get(batchObjs.size() - 1)).getID();

			// Continue while the server reports more results than were returned.
			bHasMore = batchObjs.getResultSize() > batchObjs.size();

		} while (bHasMore);

		return retObjs;
	}

	// Get the included dependency names from the manifest and put them separately into the passed-in collections.
	// Parent dependencies go into parentDepNames; child dependencies go into childDepNames.
	public static void getIncludedDependencyNames(IManifest manifest, Collection<String> parentDepNames, Collection<String> childDepNames)
	{
		try
		{
			IIncludedDependencies deps = manifest.getIncludedDependencies();

			for (Iterator iter = deps.iterator(); iter.hasNext(); )
			{
				IIncludedDependency dep = (IIncludedDependency)iter.next();
				// A direction of 3 adds the name to both collections, and 0 adds it to neither.
				int dir = dep.getRelationshipDirection();

				// bit 2: parent direction, bit 1: child direction
				if ((dir & 2) != 0)
					parentDepNames.add(dep.getRelationshipName());
				if ((dir & 1) != 0)
					childDepNames.add(dep.getRelationshipName());
			}
		}
		catch (SDKException e)
		{
			// On failure the error is only logged. The collections keep whatever names were added
			// before it.
			LOG.warn("getIncludedDependencies(" + manifest.getID() + ") threw exception " + e.getMessage());
		}
	}

  // Get the required dependency names from a configured application task and put them separately into the passed-in collections.
  // Parent dependencies go into parentDepNames; child dependencies go into childDepNames.
  public static void updateDepsFromApplicationConfig(IFederation appObject, Collection<String> parentDepNames, Collection<String> childDepNames)
  {
      try
      {
          Set<IRequiredDependency> deps = appObject.getRequiredDependencies();

          for (IRequiredDependency dep : deps)
          {
              // Same direction bits as for manifest dependencies, so 3 lands in both collections.
              int dir = dep.getRelationshipDirection();

              // bit 2: parent direction, bit 1: child direction
              if ((dir & 2) != 0)
                  parentDepNames.add(dep.getName());

              if ((dir & 1) != 0)
                  childDepNames.add(dep.getName());
          }
      }
      catch (SDKException e)
      {
          // Logged and swallowed. Names added before the failure stay in the collections.
          LOG.warn("getRequiredDependencies threw exception " + e.getMessage());
      }
  }

	/**
	 * Exactly one Federation app object must exist. Zero or several both raise PluginNotFound.
	 */
	public static IInfoObject getFederationAppObject(IInfoStore infoStore) throws SDKException
	{
		IInfoObjects objs = infoStore.query("select static, relationships " + QueryHelper.QUERY_FEDERATION_APP_OBJECT);
		if ((objs != null) && (objs.size() == 1))
			return (IInfoObject)objs.get(0);

		throw new SDKException.PluginNotFound("CrystalEnterprise.Federation");
	}

  public static ClusterInfo queryClusterInfo(IInfoStore infoStore) throws SDKException
  {
    // Read the cluster name from the cluster object (SI_ID = 4).
    IInfoObjects objs = infoStore.query("select SI_CLUSTER_NAME from CI_SYSTEMOBJECTS where SI_ID=4");
    if (objs == null || objs.size() == 0)
      throw new SDKException.ObjectNotFound("AXNWWTizCNNBrOt2AVUPfyE");

    IInfoObject clusterObj = (IInfoObject)objs.get(0);
    // The cluster name may be null if the property is absent. It is passed through to ClusterInfo
    // unchanged.
    String clusterName = clusterObj.properties().getString(PropertyIDs.SI_CLUSTER_NAME);

    //get the current fed plugin's guid...
    IInfoObject fedObj = getFederationAppObject(infoStore);
    String federationGUID = fedObj.getGUID();

    return new ClusterInfo(federationGUID, clusterName);
  }

	// return the RemoteCluster objects under the replication object
	public static IInfoObjects queryForRemoteCluster(int replicationID, IInfoStore infoStore, String selectProps)
		throws SDKException, ReplicationException
	{
		StringBuffer buf = new StringBuffer("select ");
		buf.append(selectProps);
		buf.append(" from ci_systemobjs where SI_KIND='");
		buf.append("RemoteCluster");
		buf.append("' and ANCESTORS(\"SI_NAME='Folder Hierarchy'\", \"SI_ID=");
		buf.append(replicationID);
		buf.append("\")");
		IInfoObjects objs = infoStore.query(buf.toString());
		// Any count other than one is logged as a warning. Only zero throws; several objects are
		// returned after the warning.
		if (objs.size() != 1)
		{
			String errID = "WARN_NO_REMOTE_CLUSTER";
			StatusLog logger = StatusLog.getInstance();
			logger.log(StatusLog.Severity.WARN, errID);
			if (objs.size() == 0)
				throw new ReplicationException.Unexpected(
					FederationResourceBundle.getString(errID, logger.getLocale()));
		}
		return objs;
	}

}
