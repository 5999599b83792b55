package com.torvevia.framework.federation.common;

import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Timestamp and wire-property helpers for replicating objects between CMS clusters.
 */
public class TSHelper
{
  /**
   * The maximum skew allowed between CMS clocks.
   *
   * The value is in number of seconds. i.e. 5 minutes.
   */
	private static final int MAXIMUM_SKEW = 300;
	private static final String CURRENT_TIME_QUERY = "select SI_SYSTEM_TIME from CI_SYSTEMOBJECTS where SI_ID=4";

  /**
   * Get the current CMS time.
   *
   * @param infoStore  the InfoStore to query against
   * @return  the current CMS time
   */
	public static Date getCurrentCMSTime(IInfoStore infoStore) throws SDKException
	{
		// Reads the clock of the CMS itself (cluster object SI_ID 4), not the local JVM time, so
		// times compare on one clock.
		IInfoObjects objs = infoStore.query(CURRENT_TIME_QUERY);
		if (objs == null || objs.size() == 0)
			throw new SDKException.ObjectNotFound("AXNWWTizCNNBrOt2AVUPfyE");
		IInfoObject cluster = (IInfoObject)objs.get(0);
		Date result = cluster.properties().getDate(PropertyIDs.SI_SYSTEM_TIME);
        // A cluster object without a system time is an error rather than a null return.
        if (result == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SYSTEM_TIME);
		return result;
	}

  /**
   * This method is used to subtract the maximum time between two CMS clocks
   * from a date.
   *
   * @param date  the date to modify
   *
   * @return  a date whose value is less than the original by MAXIMUM_SKEW seconds.
   */
	public static Date subtractMaximumSkew(Date date)
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Widens a time window to cover clock difference between clusters, e.g. 12:05:00 becomes
		// 12:00:00.
		cal.add(GregorianCalendar.SECOND, -MAXIMUM_SKEW);
		return cal.getTime();
	}

  // Set the specified end-to-end (NOCOPY) property on the IO with the specified value.
	public static void setNoCopyProperty(IInfoObject obj, Integer propID, Object value)
	{
		obj.properties().add(propID, value, 524288);
	}

	// Create an end-to-end (NOCOPY) property bag on the IO with the specified name.
	// Returns the newly-created property bag.
	public static IProperties addNoCopyBag(IInfoObject obj, Integer propID)
	{
		int flags = 134742016;
		return (IProperties)obj.properties().add(propID, null, flags).getValue();
	}

	// Record name and parent changes on the IO.
	public static void sendObjectWirepropChanges(IInfoObject obj)
	{
		// Sending side of a pair: the SI_CHANGED_* values written here are read and removed by
		// handleObjectWirepropChanges.
		sendObjectNameChange(obj);
		sendObjectParentChange(obj);
	}

	// Apply recorded name and parent changes on the IO.
	public static void handleObjectWirepropChanges(IInfoObject obj)
	{
		handleObjectNameChange(obj);
		handleObjectParentChange(obj);
	}

	// Formally record a name change of the IO so that it can react to it.
	private static void sendObjectNameChange(IInfoObject obj)
	{
        String name = obj.properties().getString(PropertyIDs.SI_NAME);
        if (name != null)
            obj.properties().setProperty(PropertyIDs.SI_CHANGED_NAME, name);
	}

  /**
   * Formally record a parent change for the specified object, so
   * that it can react accordingly on the remote cluster.
   *
   * @param obj  the swapped object
   */
	private static void sendObjectParentChange(IInfoObject obj)
	{
		// Only an object that has a parent ID records a parent change. The CUID copied may still
		// be null.
		if (obj.properties().getProperty(PropertyIDs.SI_PARENTID) != null)
		{
			String parentCuid = obj.properties().getString(PropertyIDs.SI_PARENT_CUID);
			obj.properties().setProperty(PropertyIDs.SI_CHANGED_PARENT, parentCuid);
		}
	}

	// Set the local name of the swapped IO to what was specified in the source cluster.
	private static void handleObjectNameChange(IInfoObject obj)
	{
		String changedName = obj.properties().getString(PropertyIDs.SI_CHANGED_NAME);
		if (changedName != null)
		{
			// The marker is consumed here so it is applied once and not sent on again.
			obj.properties().removeLocal(PropertyIDs.SI_CHANGED_NAME);
			obj.setTitle(changedName);
		}
		else
			// this property was sent from the source cluster, but not needed locally
			obj.properties().removeLocal(PropertyIDs.SI_NAME);
	}

  // Remove any local changes from the parent information.
	private static void handleObjectParentChange(IInfoObject obj)
	{
		String changedParent = obj.properties().getString(PropertyIDs.SI_CHANGED_PARENT);
		if (changedParent != null)
		{
			// A recorded parent change is only consumed here. The parent properties themselves are
			// left as they are.
			obj.properties().removeLocal(PropertyIDs.SI_CHANGED_PARENT);
		}
		else
		{
			// ensure parent ID and CUID aren't marked as dirty
			Property cuidProp = (Property)obj.properties().getProperty(PropertyIDs.SI_PARENT_CUID);
			if (cuidProp != null)
				cuidProp.cleanFlag(536870912);

			Property idProp = (Property)obj.properties().getProperty(PropertyIDs.SI_PARENTID);
			if (idProp != null)
				idProp.cleanFlag(536870912);
		}
	}

  // Set the on-demand cleanup flag
  public static void setCleanupNow(IInfoObject replication, boolean doCleanup)
  {
    // Stored on the processing info, not the object's own properties; shouldCleanupNow reads the
    // same place.
    replication.getProcessingInfo().properties().setProperty(PropertyIDs.SI_CLEANUP_NOW, doCleanup);
  }

  // Determines if the replication object needs immediate
  // on-demand cleanup.
  public static boolean shouldCleanupNow(IInfoObject replication)
  {
    return replication.getProcessingInfo().properties().getBoolean(PropertyIDs.SI_CLEANUP_NOW);
  }
}
