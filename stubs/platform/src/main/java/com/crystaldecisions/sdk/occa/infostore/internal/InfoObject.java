// Stand-in for the platform SDK's repository object: a property bag keyed by property id, held in
// one table of the stand-in repository. Kinds with a registered plug-in get objects that implement
// IPluginDependency; kind DependencyRule gets rule objects.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.dependencyrule.internal.DependencyRule;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class InfoObject implements IInfoObject
{
    public static final String INFO_TABLE = "CI_INFOOBJECTS";
    public static final String APP_TABLE = "CI_APPOBJECTS";
    public static final String SYSTEM_TABLE = "CI_SYSTEMOBJS";

    private static final Map<String, IPluginDependency> s_plugins = new ConcurrentHashMap<String, IPluginDependency>();

    protected final PropertyBag m_bag;
    private final String m_table;
    /** The stored object's bag, for a copy: security stays with the stored object. */
    private PropertyBag m_stored;

    protected InfoObject(PropertyBag bag, String table)
    {
        m_bag = bag;
        m_table = tableName(table);
    }

    /** Makes objects of the kind implement IPluginDependency, handing its calls to the handler. */
    public static void registerPlugin(String kind, IPluginDependency handler)
    {
        s_plugins.put(kind, handler);
    }

    /** The object class for the bag's kind; table null means CI_INFOOBJECTS. */
    public static InfoObject create(PropertyBag bag, String table)
    {
        String kind = bag.getString(PropertyIDs.SI_KIND);
        if ("DependencyRule".equals(kind))
        {
            return new DependencyRule(bag, table);
        }
        IPluginDependency plugin = kind == null ? null : s_plugins.get(kind);
        return plugin != null ? new PluginInfoObject(bag, table, plugin) : new InfoObject(bag, table);
    }

    /** Canonical table name: CI_SYSTEMOBJECTS and CI_SYSTEMOBJS are one table. */
    public static String tableName(String table)
    {
        String t = table == null ? INFO_TABLE : table.trim().toUpperCase();
        return t.startsWith("CI_SYSTEM") ? SYSTEM_TABLE : t.startsWith("CI_APP") ? APP_TABLE : t.startsWith("CI_INFO") ? INFO_TABLE : t;
    }

    public String getTable()
    {
        return m_table;
    }

    /** A detached copy holding the top-level properties whose names the filter accepts. */
    public InfoObject copy(Predicate<String> include)
    {
        PropertyBag bag = new PropertyBag();
        for (Property p : m_bag.values())
        {
            if (include.test(IDHelper.idToName(p.getID())))
            {
                bag.addItem(p.getID(), deepCopy(p.getValue()), p.getFlags() & Property.BAG);
            }
        }
        InfoObject copy = create(bag, m_table);
        copy.m_stored = m_stored != null ? m_stored : m_bag;
        return copy;
    }

    static Object deepCopy(Object value)
    {
        if (!(value instanceof PropertyBag))
        {
            return value;
        }
        PropertyBag copy = new PropertyBag();
        for (Property p : ((PropertyBag)value).values())
        {
            copy.addItem(p.getID(), deepCopy(p.getValue()), p.getFlags() & Property.BAG);
        }
        return copy;
    }

    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    public String getCUID()
    {
        return m_bag.getString(PropertyIDs.SI_CUID);
    }

    public String getTitle()
    {
        return m_bag.getString(PropertyIDs.SI_NAME);
    }

    public String getKind() throws SDKException
    {
        if (!m_bag.containsKey(PropertyIDs.SI_KIND))
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_KIND);
        }
        return m_bag.getString(PropertyIDs.SI_KIND);
    }

    /** SI_PROGID, else the kind. */
    public String getProgID() throws SDKException
    {
        return m_bag.containsKey(PropertyIDs.SI_PROGID) ? m_bag.getString(PropertyIDs.SI_PROGID) : getKind();
    }

    public IProperties properties()
    {
        return m_bag;
    }

    public IProcessingInfo getProcessingInfo()
    {
        final PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_PROCESSINFO);
        return bag == null ? null : () -> bag;
    }

    public ISchedulingInfo getSchedulingInfo()
    {
        final PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_SCHEDULEINFO);
        return bag == null ? null : () -> bag;
    }

    public ISecurityInfo getSecurityInfo()
    {
        return new SecurityInfo(m_stored != null ? m_stored : m_bag);
    }

    public ISecurityInfo2 getSecurityInfo2()
    {
        return new SecurityInfo(m_stored != null ? m_stored : m_bag);
    }

    public String toString()
    {
        return getID() + " " + getCUID() + " " + getTitle();
    }
}
