// Stand-in for the platform SDK's manifest object, kept in SI_MANIFEST_REPLICABLES ([id, ...]) and
// SI_INCLUDED_DEPENDENCIES (items 1..n with SI_NAME and SI_RELATIONSHIP_DIRECTION).
package com.torvevia.sdk.plugin.desktop.manifest.internal;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.manifest.IIncludedDependencies;
import com.torvevia.sdk.plugin.desktop.manifest.IIncludedDependency;
import com.torvevia.sdk.plugin.desktop.manifest.IManifest;
import java.util.ArrayList;
import java.util.Collection;

public class Manifest extends InfoObject implements IManifest
{
    private static final class Dependencies extends ArrayList<IIncludedDependency> implements IIncludedDependencies
    {
    }

    public Manifest(PropertyBag bag, String table)
    {
        super(bag, table);
    }

    public Collection getReplicableObjects()
    {
        PropertyBag list = m_bag.getPropertyBag("SI_MANIFEST_REPLICABLES");
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(new PropertyArrayHelper(list, PropertyIDs.SI_TOTAL));
    }

    public IIncludedDependencies getIncludedDependencies()
    {
        Dependencies deps = new Dependencies();
        PropertyBag list = m_bag.getPropertyBag("SI_INCLUDED_DEPENDENCIES");
        for (Object item : list == null ? new ArrayList<Object>() : new PropertyArrayHelper(list, PropertyIDs.SI_TOTAL))
        {
            final PropertyBag dep = (PropertyBag)item;
            deps.add(new IIncludedDependency()
            {
                public int getRelationshipDirection()
                {
                    return dep.getInt("SI_RELATIONSHIP_DIRECTION");
                }

                public String getRelationshipName()
                {
                    return dep.getString(PropertyIDs.SI_NAME);
                }
            });
        }
        return deps;
    }
}
