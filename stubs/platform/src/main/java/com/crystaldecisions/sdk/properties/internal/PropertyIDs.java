// Stand-in for the platform SDK's property-id constants; ids come from IDHelper by name.
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.IDHelper;

public class PropertyIDs
{
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");
    public static final Integer SI_ID = IDHelper.nameToID("SI_ID");
    public static final Integer SI_CUID = IDHelper.nameToID("SI_CUID");
    public static final Integer SI_NAME = IDHelper.nameToID("SI_NAME");
    public static final Integer SI_KIND = IDHelper.nameToID("SI_KIND");
    public static final Integer SI_PARENTID = IDHelper.nameToID("SI_PARENTID");
    public static final Integer SI_PROGID = IDHelper.nameToID("SI_PROGID");
    public static final Integer SI_EXPLICIT_PROPERTY = IDHelper.nameToID("SI_EXPLICIT_PROPERTY");
    public static final Integer SI_EXPLICIT_SECURITY = IDHelper.nameToID("SI_EXPLICIT_SECURITY");
    public static final Integer SI_EXPLICIT_ROLES = IDHelper.nameToID("SI_EXPLICIT_ROLES");
    public static final Integer SI_EXPLICIT_RIGHTS = IDHelper.nameToID("SI_EXPLICIT_RIGHTS");
    public static final Integer SI_EXPLICIT_LIMITS = IDHelper.nameToID("SI_EXPLICIT_LIMITS");
    public static final Integer SI_PRINCIPAL_ID = IDHelper.nameToID("SI_PRINCIPAL_ID");
    public static final Integer SI_ROLE = IDHelper.nameToID("SI_ROLE");
    public static final Integer SI_PROCESSINFO = IDHelper.nameToID("SI_PROCESSINFO");
    public static final Integer SI_SCHEDULEINFO = IDHelper.nameToID("SI_SCHEDULEINFO");

    public static String idToName(Integer id)
    {
        return IDHelper.idToName(id);
    }
}
