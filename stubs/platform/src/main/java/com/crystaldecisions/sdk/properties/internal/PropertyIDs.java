// Stand-in for the platform SDK's property-id constants; ids come from IDHelper by name.
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.IDHelper;

public class PropertyIDs
{
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");

    public static String idToName(Integer id)
    {
        return IDHelper.idToName(id);
    }
}
