/*
 * Collects the IDs of principals and roles that hold explicit security on an object and reports
 * each one through the listener, paired with the object's CUID and the rule. The repository's
 * content version and whether a repository session exists decide which security API is read. Below
 * 1200, a plain SDK object security info or a session rights admin is used. At 1400 or above with
 * a session, the SI_EXPLICIT_SECURITY property bag is parsed; RuleManager adds that property to
 * the explicit query properties under the same condition, so the bag is present on queried
 * objects. Every other case uses ISecurityInfo2 or the session rights admin, and reports roles as
 * well as principals.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.crystaldecisions.sdk.holder.internal.ArrayHolder;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipals;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.ISecurityPrincipal;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRoleAdmin;
import com.crystaldecisions.sdk.occa.security.ISecRightsAdmin;
import com.crystaldecisions.sdk.occa.security.ISecurityResult;
import com.crystaldecisions.sdk.occa.security.internal.IPrincipal;
import com.crystaldecisions.sdk.occa.security.internal.IRightsAdmin;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Finds the principals and roles that have explicit security on an object.
 */
class SecurityBasedFinder extends AbstractDependencyFinder
{
    public SecurityBasedFinder(IRepositoryManager repoMgr, IRuleManager ruleMgr)
    {
        super(repoMgr, ruleMgr);
    }

    /**
     * Nothing is returned; results flow only through depListener.addNewID. Only the property-bag
     * path deduplicates IDs, so the other paths may report the same ID more than once.
     */
    void getDependees(IInfoObject inputObj, IDependencyRule rule, DependencyFinder.DependeeListener depListener) throws SDKException,
            OMException, DMException
    {
        // The version is read once and picks the branch. For example, 1100 takes the first branch,
        // 1300 the last, 1400 with a session the bag parser, and 1400 without a session the last
        // branch.
        int version = m_repoMgr.getContentVersion();

        if (version < 1200) {
            if (m_repoMgr.getRepositorySession() == null) {
                ISecurityInfo securityInfo = inputObj.getSecurityInfo();
                // 1 selects the explicit principals
                IObjectPrincipals explicitPrincipals = securityInfo.getObjectPrincipals(1);
                Iterator explicitPrincipalsItr = explicitPrincipals.iterator();
                while (explicitPrincipalsItr.hasNext()) {
                    IObjectPrincipal explicitPrincipal = (IObjectPrincipal) explicitPrincipalsItr.next();
                    depListener.addNewID(inputObj.getCUID(), explicitPrincipal.getID(), rule);
                }
            }
            else {
                // With a session, the session is cast to IEnterpriseSessionSecurity. Its rights
                // admin is asked for the object's ID prefixed with "#". The answer arrives in the
                // ArrayHolder as an IPrincipal array.
                IEnterpriseSessionSecurity sessionSec = (IEnterpriseSessionSecurity) m_repoMgr.getRepositorySession();
                ISecuritySession securitySession = sessionSec.getSecuritySession();
                IRightsAdmin rightsAdmin = securitySession.getRightsAdmin();
                ArrayHolder out = new ArrayHolder();
                rightsAdmin.getExplicitPrincipals("#" + inputObj.getID(), out);
                IPrincipal[] explicitPrincipals = (IPrincipal[]) out.get();
                // Both pre-1200 paths report principals only and never roles.
                for (IPrincipal explicitPrincipal : explicitPrincipals) {
                    depListener.addNewID(inputObj.getCUID(), explicitPrincipal.getID(), rule);
                }
            }
        }
        else if ((version >= 1400) && (m_repoMgr.getRepositorySession() != null)) {
            // SI_EXPLICIT_SECURITY is a property bag that needs to be parsed out
            // getting the root bag out
            PropertyBag mainBag = (PropertyBag) inputObj.properties();
            // then getting the actual security bag out
            PropertyBag secProps = mainBag.getPropertyBag(PropertyIDs.SI_EXPLICIT_SECURITY);

            // If the object was fetched without SI_EXPLICIT_SECURITY, the bag is null and nothing
            // is reported.
            if (secProps != null) {
                // The set merges IDs that appear in more than one of the roles, rights and limits
                // bags, so each is reported once.
                Collection<Integer> depIDs = new HashSet<Integer>();
                // Only the roles bag is asked for role IDs as well; the rights and limits bags
                // contribute principal IDs alone.
                getExplicitSecurity(depIDs, secProps, PropertyIDs.SI_EXPLICIT_ROLES, true);
                getExplicitSecurity(depIDs, secProps, PropertyIDs.SI_EXPLICIT_RIGHTS, false);
                getExplicitSecurity(depIDs, secProps, PropertyIDs.SI_EXPLICIT_LIMITS, false);

                for (Integer depID : depIDs) {
                    // An ID of 0 may sit in the set, because getExplicitSecurity adds IDs
                    // unfiltered; it is dropped here and never reported.
                    if (depID.intValue() != 0) {
                        depListener.addNewID(inputObj.getCUID(), depID, rule);
                    }
                }
            }

        }
        else {
            // This branch covers versions 1200 to 1399, and 1400 or above when no repository
            // session exists.
            if (m_repoMgr.getRepositorySession() == null) {
                ISecurityInfo2 securityInfo = inputObj.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo.getExplicitPrincipals();
                // A null or empty principals collection reports nothing.
                if (explicitPrincipals != null && explicitPrincipals.size() > 0) {
                    Iterator explicitPrincipalsItr = explicitPrincipals.iterator();
                    while (explicitPrincipalsItr.hasNext()) {
                        IExplicitPrincipal explicitPrincipal = (IExplicitPrincipal) explicitPrincipalsItr.next();
                        depListener.addNewID(inputObj.getCUID(), explicitPrincipal.getID(), rule);
                        // Each principal's explicit roles are reported right after that principal.
                        IExplicitRoles explicitRoles = explicitPrincipal.getRoles();
                        Iterator explicitRolesItr = explicitRoles.iterator();
                        while (explicitRolesItr.hasNext()) {
                            IExplicitRole explicitRole = (IExplicitRole) explicitRolesItr.next();
                            depListener.addNewID(inputObj.getCUID(), explicitRole.getID(), rule);
                        }
                    }
                }
            }
            else {
                // With a session, principals and roles are fetched by two separate rights-admin
                // queries on the object's numeric ID.
                ISecRightsAdmin rightsAdmin = m_repoMgr.getRepositorySession().getSecurityInfoMgr().getRightsAdmin();
                //this is for the user/group that has explicitly had rights to this object given to him
                ISecurityResult result = rightsAdmin.getExplicitPrincipals(inputObj.getID());

                ISecurityPrincipal[] explicitPrincipals = (ISecurityPrincipal[]) result.getResult();
                for (ISecurityPrincipal explicitPrincipal : explicitPrincipals) {
                    depListener.addNewID(inputObj.getCUID(), explicitPrincipal.getID(), rule);
                }

                //this is for the roles given explicitly on this object
                result = rightsAdmin.getExplicitRoles(inputObj.getID());
                ISecurityRoleAdmin[] explicitRoles = (ISecurityRoleAdmin[]) result.getResult();
                for (ISecurityRoleAdmin explicitRole : explicitRoles) {
                    depListener.addNewID(inputObj.getCUID(), explicitRole.getID(), rule);
                }
            }
        }
    }

    //re-usable method that will add the explicit security ids to the depIDs collection
    //params 
    // depIDs is the collection being added to
    // securityProps is the bag where explicit objects are added to
    // propID is the roles or rights or limits
    // bGetRole indicates whether role ids are also collected from the sub-bags
    void getExplicitSecurity(Collection<Integer> depIDs, PropertyBag securityProps, Integer propID, boolean bGetRole) throws OMException,
            SDKException, DMException
    {
        // now from the main bag, we can read the explicit property blob out
        PropertyBag explicitSecs = securityProps.getPropertyBag(propID);
        if (explicitSecs != null) {
            // The helper walks the bag's items by index and is built with SI_TOTAL as its count
            // property.
            PropertyArrayHelper bagHelper = new PropertyArrayHelper(explicitSecs, PropertyIDs.SI_TOTAL);

            for (int index = 0; index < bagHelper.size(); index++) {
                PropertyBag itemBag = (PropertyBag) bagHelper.get(index);

                // Every item contributes its principal ID, whichever of the three bags it came
                // from.
                Integer principalID = itemBag.getInt(PropertyIDs.SI_PRINCIPAL_ID);
                depIDs.add(principalID);

                if (bGetRole) {
                    // collect the role ids from the sub-bags
                    PropertyArrayHelper roleHelper = new PropertyArrayHelper(itemBag, PropertyIDs.SI_TOTAL);

                    // For the roles bag, each item bag is itself read as an array of sub-bags, and
                    // each sub-bag's SI_ROLE value is added.
                    for (Iterator roleIter = roleHelper.iterator(); roleIter.hasNext();) {
                        PropertyBag roleBag = (PropertyBag) roleIter.next();
                        Integer roleID = roleBag.getInt(PropertyIDs.SI_ROLE);
                        depIDs.add(roleID);
                    }
                }
            }
        }
    }
}
