package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * RuleManager reads in the Dependency Rule objects in the metadata repository, it also figures out the type of
 * dependency finders it needs based on the rules provided. It also remembers the list of query properties found from
 * all specified rules, the rule objects and relationship objects as it already queries them, so that it could be used
 * by the finders later.
 */
class RuleManager implements IRuleManager
{
    // indicate the rule applies for all dependent kinds
    public static final String ANY = "any";

    // to store what rules to use for calulating dependency
    private final Set<Integer> m_rules = new HashSet<Integer>();
    /**
     * Every rule chosen in setup is put into this cache, and the getRules methods look rules up
     * here by id, so they rely on the cache still holding them.
     */
    private final RuleCacheManager m_ruleCacheMgr;
    private final RelationshipCacheManager m_relationCacheMgr;

    /**
     * These four flags are set once, at the end of setup, from the final per-type lists; a
     * kind-specific rule dropped as overlapping does not count.
     */
    private boolean m_hasRelationBasedRule = false;
    private boolean m_hasCustomBasedRule = false;
    private boolean m_hasPropertyBasedRule = false;
    private boolean m_hasSecurityBasedRule = false;

    /**
     * Filled during setup from rules whose SI_EXPLICIT_PROPERTY is true, and with the
     * SI_EXPLICIT_SECURITY name for security rules; getExplicitQueryProperties returns this set as
     * is.
     */
    private final Set<String> m_explicitQueryProps = new HashSet<String>();

    private final IRepositoryManager m_destRepoMgr;
    private final IRepositoryManager m_srcRepoMgr;

    private static final ILogger LOG = LoggerManager.getLogger(RuleManager.class);

    // IObjecListener implementation that stores the rules being queried into the cache and keeps the rules in the
    // provided output collection
    // also, keep track of all the relationship ids it find from the query
    private class RuleQueryListener implements IObjectListener
    {
        /**
         * This is the caller's collection, so every rule the query returns lands there directly.
         */
        private final Collection<IDependencyRule> m_ruleObjs;
        /**
         * A set, so a relationship used by several rules is queried only once.
         */
        private final Collection<Integer> m_relationshipIDs = new HashSet<Integer>();

        RuleQueryListener(Collection<IDependencyRule> ruleObjs)
        {
            m_ruleObjs = ruleObjs;
        }

        @Override
        public void notify(Collection<IInfoObject> objs) throws SDKException, OMException
        {
            for (IInfoObject obj : objs) {
                IDependencyRule ruleObj = (IDependencyRule) obj;
                m_ruleCacheMgr.add(ruleObj);
                m_ruleObjs.add(ruleObj);
                IUsingRelationships rels = ruleObj.getRelationships();
                m_relationshipIDs.addAll(rels.getRelationshipIDs());
            }
        }

        public Collection<Integer> getRelationships()
        {
            return m_relationshipIDs;
        }
    }

    private class RelationshipQueryListener implements IObjectListener
    {
        RelationshipQueryListener()
        {
        }

        @Override
        public void notify(Collection<IInfoObject> objs) throws SDKException, OMException
        {
            for (IInfoObject obj : objs) {
                m_relationCacheMgr.add(obj);
            }
        }
    }

    RuleManager(IRepositoryManager srcRepoMgr, IRepositoryManager destRepoMgr, RuleCacheManager ruleCacheMgr,
            Collection<?> rules) throws SDKException, OMException, DMException
    {
        // The source repository manager must be assigned before setup, since isVersionMatch reads
        // its content version.
        m_destRepoMgr = destRepoMgr;
        m_srcRepoMgr = srcRepoMgr;
        m_ruleCacheMgr = ruleCacheMgr;
        m_relationCacheMgr = RelationshipCacheManager.getInstance();
        // setup throws unless at least one rule object is resolved, so construction fails
        // otherwise; version filtering may still leave m_rules empty without an error.
        setup(rules);
    }

    /** @see IRuleManager#getRules(IInfoObject). */
    @Override
    public Collection<IDependencyRule> getRules(IInfoObject obj) throws SDKException
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getRules for object:" + obj.getTitle() + ", " + obj.getCUID());
        }

        String objKind = obj.getKind();
        Collection<IDependencyRule> applicableRules = new ArrayList<IDependencyRule>();

        for (Integer ruleID : m_rules) {

            IDependencyRule rule = m_ruleCacheMgr.get(ruleID.intValue());
            // A rule applies when its applicable kind is null, empty or exactly equal to the
            // object's kind (case matters), and the object's kind is not in its excluded list.
            String applicableDependentKind = rule.getApplicableDependentKind();

            // comparing applicable kind
            if ((applicableDependentKind != null && applicableDependentKind.length() > 0
                    && applicableDependentKind.compareTo(objKind) != 0) || (rule.getExcludedDependentKinds().contains(objKind))) {
                // this rule doesn't apply
                continue;
            }

            // A rule with a query property is taken without checking the object; otherwise every
            // property name must resolve on the object, and an empty name list passes.
            String queryProp = rule.getQueryProperty();
            // if query property is used, we skip the property matching portion
            if (queryProp != null && queryProp.length() > 0) {
                applicableRules.add(rule);
            }
            else {
                // now we need to check whether object even has the rule property or not
                List<String> propNames = rule.getPropertyNames();

                // if there is a property doesn't exist in the object, ignore this one
                if (hasProperty(obj, propNames)) {
                    applicableRules.add(rule);
                }
            }
        }

        return applicableRules;
    }

    /** @see IRuleManager#getRules(int). */
    @Override
    public Collection<IDependencyRule> getRules(int dependencyType) throws SDKException
    {
        Collection<IDependencyRule> rules = new ArrayList<IDependencyRule>();
        for (Integer ruleID : m_rules) {

            IDependencyRule rule = m_ruleCacheMgr.get(ruleID.intValue());
            // Types are 0 relationship, 1 property, 2 custom and 3 security, as sorted in setup.
            if (rule.getDependencyType() == dependencyType) {
                rules.add(rule);
            }

        }

        return rules;
    }

    /** @see IRuleManager#getRules(). */
    @Override
    public Collection<Integer> getRules()
    {
        // This is the internal set, not a copy; changing it changes which rules this manager uses.
        return m_rules;
    }

    void setup(Collection<?> rules) throws SDKException, OMException, DMException
    {
        // Empty input fails before anything is queried.
        if (rules.size() == 0) {
            throw new SDKException.InvalidArg("rules");
        }

        Collection<IDependencyRule> ruleObjs = getObjects(rules);

        // Input whose entries resolve to no rule object fails after the lookup.
        if (ruleObjs == null || ruleObjs.size() <= 0) {
            throw new SDKException.InvalidArg("rules");
        }

        List<Integer> relationBasedRules = new ArrayList<Integer>();
        List<Integer> propertyBasedRules = new ArrayList<Integer>();
        List<Integer> securityBasedRules = new ArrayList<Integer>();
        List<Integer> customBasedRules = new ArrayList<Integer>();

        // rules that need to verify against other rules first since it might not
        // be actually more specific than the generic ones
        List<Integer> specificRules = new ArrayList<Integer>();

        // holds the property names found on all generic relationship rules so
        // later we could check whether or not any property on the specific rule is ignored
        // or not
        Set<String> relGenericProps = new HashSet<String>();
        // same as above, but for property based rule
        Set<String> propGenericProps = new HashSet<String>();

        // First pass: kind-specific relationship and property rules are parked while generic ones
        // fill the generic property sets; the second loop needs those sets complete, so it must
        // run after this one.
        for (Iterator<IDependencyRule> objIter = ruleObjs.iterator(); objIter.hasNext();) {
            // Rules outside the source content version range are skipped before any of their
            // properties is recorded.
            IDependencyRule rule = objIter.next();

            // re-check the version for applicability
            if (!isVersionMatch(rule))
                continue;

            int depType = rule.getDependencyType();

            // rules qualified for a specific dependent kind
            String dependentKind = rule.getApplicableDependentKind();
            if (dependentKind != null && dependentKind.length() > 0) {
                // custom and security rules are not checked for overlap with the generic ones

                if (depType == 2) // custom
                    customBasedRules.add(rule.getID());
                else if (depType == 3) { // security
                    // the finder reads the SI_EXPLICIT_SECURITY bag here as for the generic rules below
                    if ((m_srcRepoMgr.getRepositorySession() != null) && (m_srcRepoMgr.getContentVersion() >= 1400))
                        addProperty(IDHelper.idToName(PropertyIDs.SI_EXPLICIT_SECURITY));
                    securityBasedRules.add(rule.getID());
                }
                else
                    specificRules.add(rule.getID());

                // Kind-specific rules skip the switch, so their properties never enter the generic
                // sets.
                continue;
            }

            switch (depType) {
            case 0: { // relationship
                // getProperties, reached through here, also records the rule's explicit
                // properties.
                addProperties(relGenericProps, rule);
                relationBasedRules.add(rule.getID());
                break;
            }
            case 1: { // property
                addProperties(propGenericProps, rule);
                propertyBasedRules.add(rule.getID());
                break;
            }
            case 2: // custom
                customBasedRules.add(rule.getID());
                break;
            case 3: { // security
                // from content version 1400 on, SI_EXPLICIT_SECURITY is always queried and parsed
                if ((m_srcRepoMgr.getRepositorySession() != null) && (m_srcRepoMgr.getContentVersion() >= 1400)) {
                    // SecurityBasedFinder reads the SI_EXPLICIT_SECURITY bag under the same
                    // version and session condition, so the property has to be queried for it.
                    addProperty(IDHelper.idToName(PropertyIDs.SI_EXPLICIT_SECURITY));
                }

                securityBasedRules.add(rule.getID());
                break;
            }
            // A rule of unknown type is logged and left out of every list, so it never reaches
            // m_rules.
            default:
                LOG.error("Invalid dependency type, check code");
                break;
            }
        }

        // for specific rules, we need to do additional checking
        for (Integer ruleID : specificRules) {
            // A specific rule is kept only if at least one of its properties is not covered by the
            // generic rules of its type. Example: with generic {A, B}, specific {A} is dropped and
            // specific {A, C} is kept. A specific rule with no properties at all counts as covered
            // and is dropped.
            IDependencyRule specificRule = m_ruleCacheMgr.get(ruleID.intValue());
            int depType = specificRule.getDependencyType();

            if (depType == 0) {
                // if it doesn't contain, we will
                // add the specific rule to the use list
                if (!containProperties(relGenericProps, specificRule)) {
                    relationBasedRules.add(specificRule.getID());
                }
            }
            else if (depType == 1) {
                if (!containProperties(propGenericProps, specificRule)) {
                    propertyBasedRules.add(specificRule.getID());
                }
            }
            else {
                LOG.error("Invalid dependency type, check code");
            }
        }

        m_hasCustomBasedRule = customBasedRules.size() > 0;
        m_hasPropertyBasedRule = propertyBasedRules.size() > 0;
        m_hasRelationBasedRule = relationBasedRules.size() > 0;
        m_hasSecurityBasedRule = securityBasedRules.size() > 0;

        // m_rules is a set, so a rule id that turns up twice is used once.
        m_rules.addAll(customBasedRules);
        m_rules.addAll(propertyBasedRules);
        m_rules.addAll(relationBasedRules);
        m_rules.addAll(securityBasedRules);
    }

    private Collection<IDependencyRule> getObjects(Collection<?> rules) throws SDKException, OMException, DMException
    {
        Collection<IDependencyRule> retObjs = new HashSet<IDependencyRule>();

        // these needs to be queried from the repository
        Collection<Integer> newRuleIDs = new HashSet<Integer>();
        Collection<String> newRuleCUIDs = new HashSet<String>();

        Collection<Integer> extraRelationshipIDsToQueryFor = new HashSet<Integer>();

        Iterator<?> iter = rules.iterator();
        while (iter.hasNext()) {
            // Entries may be CUID strings, Integer ids or rule objects; any other type is skipped
            // without error. Cached rules are reused and only misses are queried.
            Object rule = iter.next();

            if (rule instanceof java.lang.String) {
                IDependencyRule obj = m_ruleCacheMgr.get((String) rule);
                if (obj == null) {
                    newRuleCUIDs.add((String) rule);
                }
                else {
                    retObjs.add(obj);
                }
            }
            else if (rule instanceof Integer) {
                IDependencyRule obj = m_ruleCacheMgr.get(((Integer) rule).intValue());
                if (obj == null) {
                    newRuleIDs.add((Integer) rule);
                }
                else {
                    retObjs.add(obj);
                }
            }
            else if (rule instanceof IDependencyRule) {
                // The passed-in object is returned even when the cache already holds one for that
                // id; the cached one stays, and relationships are queried only for rules not yet
                // cached.
                IDependencyRule obj = m_ruleCacheMgr.get(((IDependencyRule) rule).getID());
                if (obj == null) {
                    // the rule is already queried, so add it to the cache
                    m_ruleCacheMgr.add((IDependencyRule) rule);
                    // add all the relationship ontained in these rule objects to
                    // the collection to query for
                    extraRelationshipIDsToQueryFor.addAll(((IDependencyRule) rule).getRelationships().getRelationshipIDs());

                }
                // return as we alreayd have it
                retObjs.add((IDependencyRule) rule);
            }
        }

        if ((newRuleCUIDs.size() > 0) || (newRuleIDs.size() > 0)) {
            // The listener caches the queried rules and adds them straight into retObjs.
            RuleQueryListener listener = new RuleQueryListener(retObjs);

            // Only DependencyRule objects match, so ids or CUIDs of other or missing objects
            // simply do not appear in the result.
            m_destRepoMgr.getSpecifiedObjects(newRuleIDs, newRuleCUIDs, "static, relationships",
                    "SI_KIND='DependencyRule'", listener);
            Collection<Integer> relIDs = listener.getRelationships();
            // Relationship ids of newly queried rules are known only once this query has run, so
            // the relationship query has to follow it.
            extraRelationshipIDsToQueryFor.addAll(relIDs);
        }

        if (extraRelationshipIDsToQueryFor.size() > 0) {
            // The relationship objects go into the relationship cache, where getRelationshipObject
            // looks them up.
            IObjectListener relListener = new RelationshipQueryListener();
            m_destRepoMgr.getSpecifiedObjects(extraRelationshipIDsToQueryFor, null, "static, relationships",
                    "SI_PARENTID = 46", relListener);
        }

        return retObjs;
    }

    private boolean isVersionMatch(IDependencyRule ruleObj) throws SDKException
    {
        int ruleStartVersion = ruleObj.getRuleStartVersion();
        int ruleEndVersion = ruleObj.getRuleEndVersion();

        // An end version of 0 means no upper bound. The range includes the start and excludes the
        // end: with start 1200 and end 1400, versions 1200 to 1399 match and 1400 does not.
        if (ruleEndVersion == 0) {
            ruleEndVersion = Integer.MAX_VALUE;
        }

        int repoVersion = m_srcRepoMgr.getContentVersion();

        if (repoVersion >= ruleStartVersion && repoVersion < ruleEndVersion) {
            return true;
        }

        return false;
    }

    private void addProperties(Collection<String> genericProps, IDependencyRule rule) throws SDKException
    {
        Collection<String> ruleProps = getProperties(rule);
        genericProps.addAll(ruleProps);
    }

    // returns the property names in the rule, or if there are none, the query property
    // with the filter applied
    // for explicit properties, will also add the explicit property names into
    // the explicit query property set

    /*
     * Spec as follows: if SI_PROPERTY_NAMES is used, we just use them if not, we look at SI_QUERY_PROPERTY we use it as
     * the property and apply filters on top that, i.e. SI_SCHEDULINGEXTENSIONS:1
     */
    private Collection<String> getProperties(IDependencyRule rule) throws SDKException
    {
        boolean bExplicitProps = rule.properties().getBoolean(PropertyIDs.SI_EXPLICIT_PROPERTY);

        // Property names, when present, take precedence over the query property.
        List<String> ruleProps = rule.getPropertyNames();
        if ((ruleProps == null) || (ruleProps.size() == 0)) {
            ruleProps = new ArrayList<String>();
            String queryProp = rule.getQueryProperty();
            if ((queryProp == null) || (queryProp.length() == 0)) {
                // With neither set, the returned list is empty.
                LOG.error("Rule object:" + rule.getCUID()
                        + " does not contain SI_PROPERTY_NAMES or SI_QUERY_PROPERTY, rule will be ignored");
            }
            else {
                if (bExplicitProps) {
                    // The explicit set gets the query property without the filter, while the
                    // returned name has the filter appended with no separator.
                    addProperty(queryProp);
                }
                String filter = rule.getFilter();
                if (filter != null) {
                    queryProp = queryProp + filter;
                }
                ruleProps.add(queryProp);
            }
        }
        else {
            if (bExplicitProps) {
                addProperties(ruleProps);
            }
        }

        return ruleProps;
    }

    private void addProperties(Collection<String> queryProps)
    {
        for (String queryProp : queryProps) {
            addProperty(queryProp);
        }
    }

    private void addProperty(String queryProp)
    {
        m_explicitQueryProps.add(queryProp);
    }

    // verify that all properties on the specific rule is included in the generic property collection
    private boolean containProperties(Collection<String> genericPropNames, IDependencyRule specificRule)
            throws SDKException
    {
        // Calling getProperties here also records a specific rule's explicit properties, even if
        // that rule ends up dropped.
        Collection<String> specificProps = getProperties(specificRule);

        return propertiesExist(genericPropNames, specificProps);
    }

    // checks that all the specific property names are included in the generic property names
    private boolean propertiesExist(Collection<String> genericPropNames, Collection<String> specificPropNames)
    {
        // An empty specific list returns true, so such a rule counts as covered.
        for (String specificPropName : specificPropNames) {
            if (!genericPropNames.contains(specificPropName)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasProperty(IInfoObject obj, Collection<String> propNames) throws SDKException
    {
        // An empty name list returns true.
        Iterator<String> iter = propNames.iterator();
        while (iter.hasNext()) {
            String propName = iter.next();
            if (PropertyLocator.getProperty(obj, propName) == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean hasPropertyBasedRule()
    {
        return m_hasPropertyBasedRule;
    }

    @Override
    public boolean hasRelationshipBasedRule()
    {
        return m_hasRelationBasedRule;
    }

    @Override
    public boolean hasCustomBasedRule()
    {
        return m_hasCustomBasedRule;
    }

    @Override
    public boolean hasSecurityBasedRule()
    {
        return m_hasSecurityBasedRule;
    }

    @Override
    public Set<String> getExplicitQueryProperties()
    {
        return m_explicitQueryProps;
    }

    @Override
    public IDependencyRule getRuleObject(String cuid)
    {
        return m_ruleCacheMgr.get(cuid);
    }

    @Override
    public IDependencyRule getRuleObject(int id)
    {
        return m_ruleCacheMgr.get(id);
    }

    @Override
    public IInfoObject getRelationshipObject(IDependencyRule rule) throws SDKException
    {
        IUsingRelationships rels = rule.getRelationships();
        Set<Integer> ids = rels.getRelationshipIDs();
        // Exactly one relationship is expected per rule; with several, the first one the set
        // yields is used.
        LOG.assertTrue(ids.size() == 1, "rule doesn't have relationship bag, rule id:" + rule.getID() + ", rule name:"
                + rule.getTitle());

        Iterator<Integer> iter = ids.iterator();
        if (iter.hasNext()) {
            Integer id = iter.next();
            // The object comes from the relationship cache filled in getObjects, and is null if it
            // is not there.
            IUsingRelationship rel = rels.get(id);

            // look up the relationship object in the cache
            return m_relationCacheMgr.get(rel.getID());
        }

        LOG.assertTrue(false, "cannot find the relationship object rule is using, rule id:" + rule.getID()
                + ", rule name:" + rule.getTitle());

        return null;
    }

}
