// Stand-in for the platform SDK's user group object; aliases are the items of SI_ALIASES, each
// with SI_TYPE, SI_AUTHENTICATION and SI_ALIAS_ID.
package com.crystaldecisions.sdk.plugin.desktop.usergroup.internal;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserGroup extends InfoObject implements IUserGroup
{
    public UserGroup(PropertyBag bag, String table)
    {
        super(bag, table);
    }

    public Collection getAliases()
    {
        List<IUserGroupAlias> aliases = new ArrayList<IUserGroupAlias>();
        PropertyBag list = m_bag.getPropertyBag("SI_ALIASES");
        for (Object item : list == null ? new ArrayList<Object>() : new PropertyArrayHelper(list, PropertyIDs.SI_TOTAL))
        {
            final PropertyBag alias = (PropertyBag)item;
            aliases.add(new IUserGroupAlias()
            {
                public int getType()
                {
                    return alias.getInt("SI_TYPE");
                }

                public String getAuthentication()
                {
                    return alias.getString("SI_AUTHENTICATION");
                }

                public String getID()
                {
                    return alias.getString("SI_ALIAS_ID");
                }
            });
        }
        return aliases;
    }
}
