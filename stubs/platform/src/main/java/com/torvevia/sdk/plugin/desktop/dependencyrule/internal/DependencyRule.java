// Stand-in for the platform SDK's dependency-rule object (kind DependencyRule). Its properties:
// SI_DEPENDENCY_TYPE (0 relationship, 1 property, 2 custom, 3 security), SI_DEPENDENT_KIND,
// SI_DEPENDEE_KIND, SI_EXCLUDED_KINDS (array), SI_PROPERTY_NAMES (array), SI_QUERY_PROPERTY,
// SI_FILTER, SI_BASE_PROPERTY, SI_COLLECTION, SI_EXPLICIT_PROPERTY, SI_START_VERSION,
// SI_END_VERSION (0 or absent: open) and SI_RELATIONSHIPS (array of bags with SI_ID, the
// relationship object, and SI_DIRECTION: 1 children, 2 parents).
package com.torvevia.sdk.plugin.desktop.dependencyrule.internal;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependencyRule extends InfoObject implements IDependencyRule
{
    public DependencyRule(PropertyBag bag, String table)
    {
        super(bag, table);
    }

    public String getApplicableDependentKind()
    {
        return m_bag.getString("SI_DEPENDENT_KIND");
    }

    public String getApplicableDependeeKind()
    {
        return m_bag.getString("SI_DEPENDEE_KIND");
    }

    public List<String> getExcludedDependentKinds()
    {
        return strings("SI_EXCLUDED_KINDS");
    }

    public String getQueryProperty()
    {
        return m_bag.getString("SI_QUERY_PROPERTY");
    }

    public List<String> getPropertyNames()
    {
        return strings("SI_PROPERTY_NAMES");
    }

    public int getDependencyType()
    {
        return m_bag.getInt("SI_DEPENDENCY_TYPE");
    }

    public String getFilter()
    {
        return m_bag.getString("SI_FILTER");
    }

    public String getBasePropertyName()
    {
        return m_bag.getString("SI_BASE_PROPERTY");
    }

    public boolean isCollection()
    {
        return m_bag.getBoolean("SI_COLLECTION");
    }

    public int getRuleStartVersion()
    {
        return m_bag.getInt("SI_START_VERSION");
    }

    public int getRuleEndVersion()
    {
        return m_bag.getInt("SI_END_VERSION");
    }

    public IUsingRelationships getRelationships()
    {
        final Map<Integer, IUsingRelationship> rels = new LinkedHashMap<Integer, IUsingRelationship>();
        PropertyBag array = m_bag.getPropertyBag("SI_RELATIONSHIPS");
        if (array != null)
        {
            for (Object item : new PropertyArrayHelper(array, PropertyIDs.SI_TOTAL))
            {
                final PropertyBag rel = (PropertyBag)item;
                rels.put(rel.getInt(PropertyIDs.SI_ID), new IUsingRelationship()
                {
                    public int getID()
                    {
                        return rel.getInt(PropertyIDs.SI_ID);
                    }

                    public int getDirection()
                    {
                        return rel.getInt("SI_DIRECTION");
                    }
                });
            }
        }
        return new IUsingRelationships()
        {
            public Set<Integer> getRelationshipIDs()
            {
                return rels.keySet();
            }

            public IUsingRelationship get(Integer id)
            {
                return rels.get(id);
            }
        };
    }

    private List<String> strings(String name)
    {
        List<String> list = new ArrayList<String>();
        PropertyBag array = m_bag.getPropertyBag(name);
        if (array != null)
        {
            for (Object item : new PropertyArrayHelper(array, PropertyIDs.SI_TOTAL))
            {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
}
