package com.torvevia.framework.federation.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.AbstractSDKSet;
import com.crystaldecisions.sdk.properties.internal.ISDKElement;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * A collection of replication timestamps: for each {@link IInfoObject} within one
 * {@link IReplication}, there is
 * a set of various replication timestamps.
 */
public class TimestampCache {

    /**
     * Object model for a collection of AppInfo objects.
     */
    private static class AppInfoSet extends AbstractSDKSet {

        private AppInfoSet(PropertyBag bag) {
            // The set is backed by the replication's SI_REPLICATION_TIMESTAMPS bag, with entries
            // keyed by SI_CUID and counted in SI_TOTAL, so adding an application changes the
            // replication's properties.
            super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_CUID, false);
        }

        // override
        protected Object createCollectionObject(int i) {
            // Wraps the i-th entry of the bag itself, so setting a timestamp on the resulting
            // AppInfo writes into that bag.
            return new AppInfo((IProperties) m_bag.get(i));
        }

        /**
         * If there already is an AppInfo whose SI_CUID equals appCUID, it is returned,
         * else it is created and returned.
         */
        private AppInfo addApplication(String appCUID) {
            // A CUID already present is reused, so one application never gets two entries here.
            AppInfo appInfo = (AppInfo)this.get(appCUID);
            if(appInfo == null) {
                appInfo = new AppInfo(appCUID);
                addNewObjectToCollection(appInfo);
            }
            return appInfo;
        }
    }

    /**
     * Object model for a member of AppInfoSet.
     */
    private static class AppInfo implements ISDKElement {
        private AppInfo(IProperties props) {
            m_props = props;
        }
        private AppInfo(String appCUID) {
            m_props = new SDKPropertyBag();
            m_props.setProperty(PropertyIDs.SI_CUID, appCUID);
        }
        private Date getTimestamp(Integer propID) {
            return m_props.getDate(propID);
        }
        private void setTimestamp(Integer propID, Date newTS) {
            Date oldTS = m_props.getDate(propID);
            // The write is skipped only when the old and new dates are equal; a null newTS still
            // overwrites an existing date.
            if(oldTS == null || !oldTS.equals(newTS))
                m_props.setProperty(propID, newTS);
        }
        private String getCUID() {
            return m_props.getString(PropertyIDs.SI_CUID);
        }

        // override
        public void copy(IProperties properties) {
            properties.putAll(m_props);
        }

        // override
        public void assumeProperties(IProperties properties) {
            // The CUID is copied only when an element takes over a collection bag, since it is the
            // lookup key; readFrom and writeTo leave an application's CUID alone.
            copyAll(m_props, properties, true);
            // After this, all later reads and writes go to the bag owned by the collection.
            m_props = properties;
        }

        private void readFrom(IProperties src) {
            copyAll(src, m_props, false);
        }
        /** @return true if dest was modified */
        private boolean writeTo(IProperties dest) {
            return copyAll(m_props, dest, false);
        }

        /** @return true if dest was modified */
        private static boolean copyAll(
            IProperties src,
            IProperties dest,
            boolean includeCUID)
        {
            boolean updated = false;
            if(includeCUID)
                updated = copyProperty(PropertyIDs.SI_CUID, src, dest);
            // copyProperty is called before the || so every timestamp is always copied; with
            // updated first, the first change would short-circuit the remaining copies.
            updated = copyProperty(PropertyIDs.SI_LAST_PUSH_TS, src, dest) || updated;
            updated = copyProperty(PropertyIDs.SI_LAST_PUSH_REMOTE_SCHEDULE_TS, src, dest) || updated;
            updated = copyProperty(PropertyIDs.SI_LAST_PUSH_LOCAL_INSTANCE_TS, src, dest) || updated;
            updated = copyProperty(PropertyIDs.SI_LAST_PULL_TS, src, dest) || updated;
            updated = copyProperty(PropertyIDs.SI_LAST_PULL_INSTANCE_TS, src, dest) || updated;
            return updated;
        }
        /** @return true if dest was modified */
        private static boolean copyProperty(Integer propID, IProperties src, IProperties dest) {
            IProperty srcProp = src.getProperty(propID);
            // A timestamp missing from src leaves dest untouched, so copying never removes a
            // value.
            if(srcProp != null) {
                IProperty destProp = dest.getProperty(propID);
                // Only a missing or differing property is written and counted as a change.
                if(destProp == null || !destProp.equals(srcProp)) {
                    dest.setProperty(propID, srcProp.getValue());
                    return true;
                }
            }
            return false;
        }

        private IProperties m_props;
    }

    // - - - - - - - - - - - - - - - - - - - - -

    private static final ILogger LOG =
        LoggerManager.getLogger(LoggerName.getName(TimestampCache.class));

    // - - - - - - - - - - - - - - - - - - - - -

    /**
     * Constructor for TimestampCache.
     */
    public TimestampCache(IReplication context) {

        PropertyBag bag = (PropertyBag)context.properties().
            getProperties(PropertyIDs.SI_REPLICATION_TIMESTAMPS, true);
        m_appInfoSet = new AppInfoSet(bag);
    }

    /**
     * Reads the replication timestamps of the passed application into this set.
     */
    public void readFrom(IInfoObject app) {
        IProperties props;
        props = app.properties().
            getProperties(PropertyIDs.SI_REPLICATION_INFO);
        // Without both SI_REPLICATION_INFO and its timestamp bag, no entry is created for the
        // application.
        if(props != null) {
            props = props.
                getProperties(PropertyIDs.SI_REPLICATION_TIMESTAMPS);
            if(props != null) {
                try {
                    // Values present on the application overwrite the cached ones, and timestamps
                    // it lacks keep their cached values.
                    AppInfo appInfo = m_appInfoSet.addApplication(app.getCUID());
                    appInfo.readFrom(props);
                } catch(SDKException caught) {
                    // Any SDKException in this block is reported through the logger and swallowed,
                    // and this method returns normally.
                    LOG.assertTrue(false, "readFrom: No CUID for application " +
                        app.getTitle());
                }
            }
        }
    }

    /**
     * Set the timestamps for the passed application according to
     * the contents of this set.
     * @return true if the timestamps were changed
     */
    public boolean writeTo(IInfoObject app) {
        try {
            AppInfo appInfo = (AppInfo)m_appInfoSet.get(app.getCUID());
            // Applications without an entry are not modified and report no change.
            if(appInfo == null)
                return false;
            IProperties infoProps = app.properties().
                getProperties(PropertyIDs.SI_REPLICATION_INFO);
            if(infoProps == null) {
                // The info bag is created when absent so the timestamps have somewhere to go.
                infoProps = TSHelper.addNoCopyBag(app, PropertyIDs.SI_REPLICATION_INFO);
            }
            IProperties tsProps = infoProps.
                getProperties(PropertyIDs.SI_REPLICATION_TIMESTAMPS, true);
            // True only if at least one timestamp on the application actually changed.
            return appInfo.writeTo(tsProps);
        } catch(SDKException caught) {
            // A failed write is reported as no change.
            LOG.assertTrue(false, "writeTo: No CUID for application " +
                app.getTitle());
            return false;
        }
    }

    /**
     * Get the timestamp for this application replication.
     * If the application isn't in this set, it's null.
     */
    public Date getTimestamp(String appCUID, Integer propID) {
        AppInfo appInfo = (AppInfo)m_appInfoSet.get(appCUID);
        return appInfo != null ? appInfo.getTimestamp(propID) : null;
    }

    /**
     * Set the timestamp for this application replication to a new value.
     */
    public void setTimestamp(String appCUID, Integer propID, Date newTS) {
        AppInfo appInfo = (AppInfo)m_appInfoSet.get(appCUID);
        if(appInfo == null)
            appInfo = m_appInfoSet.addApplication(appCUID);
        appInfo.setTimestamp(propID, newTS);
    }

    /**
     * Return a collection whose elements are the CUIDs of all applications
     * that are in this set.
     */
    public Collection getApplicationCUIDs() {
        // Entries are pre-sized from the set and listed in its iteration order.
        Collection result = new ArrayList(m_appInfoSet.size());
        Iterator it = m_appInfoSet.iterator();
        while(it.hasNext()) {
            AppInfo appInfo = (AppInfo)it.next();
            result.add(appInfo.getCUID());
        }
        return result;
    }

    /** Returns true if this set contains the application. */
    public boolean containsApplication(String appCUID) {
        return (m_appInfoSet.get(appCUID) != null);
    }

    private final AppInfoSet m_appInfoSet;
}
