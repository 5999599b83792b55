// Stand-in for the platform's security services of one session: rights admins that report an
// object's explicit principals and roles (read from its SI_EXPLICIT_SECURITY bag, see
// SecurityInfo), and security-cache controllers, which have nothing to warm here.
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.holder.internal.ArrayHolder;
import com.crystaldecisions.sdk.occa.infostore.ISecurityPrincipal;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRoleAdmin;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.SecurityInfo;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.security.ISecCacheControllerAdmin;
import com.crystaldecisions.sdk.occa.security.ISecRightsAdmin;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;
import com.crystaldecisions.sdk.occa.security.ISecurityResult;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SecurityAdmin implements ISecurityInfoMgr, ISecRightsAdmin, ISecCacheControllerAdmin, ISecuritySession, IRightsAdmin,
    ICacheControllerAdmin
{
    private final Cluster m_cluster;

    public SecurityAdmin(Cluster cluster)
    {
        m_cluster = cluster;
    }

    public SecurityAdmin getRightsAdmin()
    {
        return this;
    }

    public SecurityAdmin getSecCacheAdmin()
    {
        return this;
    }

    private Map<Integer, Set<Integer>> explicit(int objectID) throws SDKException
    {
        InfoObject o = m_cluster.getByID(objectID);
        if (o == null)
        {
            throw new SDKException.ObjectNotFound(String.valueOf(objectID));
        }
        return SecurityInfo.explicitPrincipals((PropertyBag)o.properties());
    }

    public ISecurityResult getExplicitPrincipals(int objectID) throws SDKException
    {
        final ISecurityPrincipal[] result = explicit(objectID).keySet().stream().map(id -> (ISecurityPrincipal)() -> id)
            .toArray(ISecurityPrincipal[]::new);
        return () -> result;
    }

    public ISecurityResult getExplicitRoles(int objectID) throws SDKException
    {
        Set<Integer> roles = new LinkedHashSet<Integer>();
        explicit(objectID).values().forEach(roles::addAll);
        final ISecurityRoleAdmin[] result = roles.stream().map(id -> (ISecurityRoleAdmin)() -> id).toArray(ISecurityRoleAdmin[]::new);
        return () -> result;
    }

    /** The object is named "#&lt;SI_ID&gt;". */
    public void getExplicitPrincipals(String object, ArrayHolder out) throws SDKException
    {
        if (!object.startsWith("#"))
        {
            throw new SDKException.InvalidArg(object);
        }
        out.set(explicit(Integer.parseInt(object.substring(1))).keySet().stream().map(id -> (IPrincipal)() -> id)
            .toArray(IPrincipal[]::new));
    }

    /**
     * These cache calls do nothing in this stub, whereas the platform's security cache controller
     * loads the named objects' principals or roles into its security cache.
     */
    public void batch()
    {
    }

    public void cacheExplicitPrincipals(int objectID)
    {
    }

    public void cacheExplicitRoles(int objectID)
    {
    }

    public void cachePrincipals(String object, String progID)
    {
    }

    public void commit()
    {
    }
}
