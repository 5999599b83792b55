// Stand-in for the platform SDK's object security views. An object's explicit security is its
// SI_EXPLICIT_SECURITY bag: SI_EXPLICIT_ROLES, SI_EXPLICIT_RIGHTS and SI_EXPLICIT_LIMITS, each an
// array (SI_TOTAL, items 1..n) of bags with SI_PRINCIPAL_ID; a role item also holds an array of
// bags with SI_ROLE, the roles that principal has on the object.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipals;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SecurityInfo implements ISecurityInfo, ISecurityInfo2
{
    private final PropertyBag m_objectBag;

    public SecurityInfo(PropertyBag objectBag)
    {
        m_objectBag = objectBag;
    }

    /** Explicit principals of the object, each with the roles it holds on it, in order found. */
    public static Map<Integer, Set<Integer>> explicitPrincipals(PropertyBag objectBag)
    {
        Map<Integer, Set<Integer>> result = new LinkedHashMap<Integer, Set<Integer>>();
        PropertyBag sec = objectBag == null ? null : objectBag.getPropertyBag(PropertyIDs.SI_EXPLICIT_SECURITY);
        if (sec == null)
        {
            return result;
        }
        for (Integer listID : new Integer[] {PropertyIDs.SI_EXPLICIT_ROLES, PropertyIDs.SI_EXPLICIT_RIGHTS, PropertyIDs.SI_EXPLICIT_LIMITS})
        {
            PropertyBag list = sec.getPropertyBag(listID);
            if (list == null)
            {
                continue;
            }
            for (Object item : new PropertyArrayHelper(list, PropertyIDs.SI_TOTAL))
            {
                PropertyBag itemBag = (PropertyBag)item;
                Set<Integer> roles = result.computeIfAbsent(itemBag.getInt(PropertyIDs.SI_PRINCIPAL_ID), k -> new LinkedHashSet<Integer>());
                if (listID.equals(PropertyIDs.SI_EXPLICIT_ROLES))
                {
                    for (Object role : new PropertyArrayHelper(itemBag, PropertyIDs.SI_TOTAL))
                    {
                        roles.add(((PropertyBag)role).getInt(PropertyIDs.SI_ROLE));
                    }
                }
            }
        }
        return result;
    }

    public IObjectPrincipals getObjectPrincipals(int which)
    {
        ObjectPrincipals principals = new ObjectPrincipals();
        for (final Integer id : explicitPrincipals(m_objectBag).keySet())
        {
            principals.add(() -> id);
        }
        return principals;
    }

    public IExplicitPrincipals getExplicitPrincipals()
    {
        ExplicitPrincipals principals = new ExplicitPrincipals();
        for (Map.Entry<Integer, Set<Integer>> e : explicitPrincipals(m_objectBag).entrySet())
        {
            final int id = e.getKey();
            final ExplicitRoles roles = new ExplicitRoles();
            for (final Integer role : e.getValue())
            {
                roles.add(() -> role);
            }
            principals.add(new IExplicitPrincipal()
            {
                public int getID()
                {
                    return id;
                }

                public IExplicitRoles getRoles()
                {
                    return roles;
                }
            });
        }
        return principals;
    }

    private static class ObjectPrincipals extends ArrayList<IObjectPrincipal> implements IObjectPrincipals
    {
    }

    private static class ExplicitPrincipals extends ArrayList<IExplicitPrincipal> implements IExplicitPrincipals
    {
    }

    private static class ExplicitRoles extends ArrayList<IExplicitRole> implements IExplicitRoles
    {
    }
}
