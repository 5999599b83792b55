// Stand-in for the platform SDK's archive import options, with per-relationship import modes.
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.IImportOptions;
import java.util.HashMap;
import java.util.Map;

public class ImportOptions implements IImportOptions
{
    /** Import modes of one relationship's parent and child side. */
    public static class RelationshipOptions
    {
        private RelationshipMode m_parent = RelationshipMode.MERGE;
        private RelationshipMode m_child = RelationshipMode.MERGE;

        public void setParentMode(RelationshipMode mode)
        {
            m_parent = mode;
        }

        public void setChildMode(RelationshipMode mode)
        {
            m_child = mode;
        }
    }

    private final Map<String, RelationshipOptions> m_relationships = new HashMap<String, RelationshipOptions>();
    private SecurityMode m_securityMode;
    private boolean m_twoStep;
    private boolean m_includeSecurity;
    private IEventHandler m_handler;
    private OrphanHandling m_orphans;

    public void setSecurityMode(SecurityMode mode)
    {
        m_securityMode = mode;
    }

    public void setTwoStepImport(boolean twoStep)
    {
        m_twoStep = twoStep;
    }

    public void setIncludeSecurity(boolean include)
    {
        m_includeSecurity = include;
    }

    public void setEventHandler(IEventHandler handler)
    {
        m_handler = handler;
    }

    public void setOrphanHandling(OrphanHandling handling)
    {
        m_orphans = handling;
    }

    public RelationshipOptions getRelationshipOptions(String name)
    {
        RelationshipOptions o = m_relationships.get(name);
        return o != null ? o : new RelationshipOptions();
    }

    public void setRelationshipOptions(String name, RelationshipOptions options)
    {
        m_relationships.put(name, options);
    }
}
