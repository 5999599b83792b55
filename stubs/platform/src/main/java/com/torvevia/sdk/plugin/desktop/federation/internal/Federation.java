// Stand-in for the platform SDK's Federation application object, kept in SI_GUID,
// SI_NON_REPLICABLE_PLUGINS ([kind, ...]), SI_RELATIONSHIP_OPTIONS (items with SI_NAME,
// SI_PARENT_IMPORT_MODE, SI_CHILD_IMPORT_MODE: Overwrite, Merge or Ignore) and
// SI_REQUIRED_DEPENDENCIES (items with SI_NAME, SI_RELATIONSHIP_DIRECTION).
package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption;
import com.torvevia.sdk.plugin.desktop.federation.IRequiredDependency;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Federation extends InfoObject implements IFederation
{
    public Federation(PropertyBag bag, String table)
    {
        super(bag, table);
    }

    private List<PropertyBag> items(String name)
    {
        List<PropertyBag> items = new ArrayList<PropertyBag>();
        PropertyBag list = m_bag.getPropertyBag(name);
        for (Object item : list == null ? new ArrayList<Object>() : new PropertyArrayHelper(list, PropertyIDs.SI_TOTAL))
        {
            items.add((PropertyBag)item);
        }
        return items;
    }

    public Set<IFederationRelationshipOption> getRelationshipOptions()
    {
        Set<IFederationRelationshipOption> options = new LinkedHashSet<IFederationRelationshipOption>();
        for (final PropertyBag item : items("SI_RELATIONSHIP_OPTIONS"))
        {
            options.add(new IFederationRelationshipOption()
            {
                public String getName()
                {
                    return item.getString(PropertyIDs.SI_NAME);
                }

                public ModeEnum getParentImportMode()
                {
                    return ModeEnum.valueOf(item.getString("SI_PARENT_IMPORT_MODE"));
                }

                public ModeEnum getChildImportMode()
                {
                    return ModeEnum.valueOf(item.getString("SI_CHILD_IMPORT_MODE"));
                }
            });
        }
        return options;
    }

    public Set<IRequiredDependency> getRequiredDependencies()
    {
        Set<IRequiredDependency> deps = new LinkedHashSet<IRequiredDependency>();
        for (final PropertyBag item : items("SI_REQUIRED_DEPENDENCIES"))
        {
            deps.add(new IRequiredDependency()
            {
                public int getRelationshipDirection()
                {
                    return item.getInt("SI_RELATIONSHIP_DIRECTION");
                }

                public String getName()
                {
                    return item.getString(PropertyIDs.SI_NAME);
                }
            });
        }
        return deps;
    }

    public Collection getNonReplicablePlugins()
    {
        PropertyBag list = m_bag.getPropertyBag("SI_NON_REPLICABLE_PLUGINS");
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(new PropertyArrayHelper(list, PropertyIDs.SI_TOTAL));
    }
}
