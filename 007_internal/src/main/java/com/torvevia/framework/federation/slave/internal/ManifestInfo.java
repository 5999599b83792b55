package com.torvevia.framework.federation.slave.internal;

import com.torvevia.framework.federation.exception.ReplicationException;

import java.util.Collection;

/**
 * Plain holder for a manifest's CUID, name, replicable CUIDs and declared dependency names.
 * Collections are stored by reference, not copied.
 */
public class ManifestInfo {
    /** The CUID of the manifest */
    private String m_cuid;
    
    /** The name of the manifest */
    private String m_name;
    
    /** CUIDs of the objects in the manifest */
    private Collection m_replicableCuids;
    
    /** The "parent" relationship names that are directly declared in the manifest */
    private Collection<String> m_parentDepNames;
    
    /** The "child" relationship names that are directly declared in the manifest */
    private Collection<String> m_childDepNames;
    
    /** Package visibility */
    ManifestInfo(
            String cuid, 
            String name, 
            Collection replicableCuids, 
            Collection<String> parentDepNames,
            Collection<String> childDepNames) {
        m_cuid = cuid;
        m_name = name;
        m_replicableCuids = replicableCuids;
        m_parentDepNames = parentDepNames;
        m_childDepNames = childDepNames;
    }
    
    /**
     * Empty instance meant to be filled later by copy(). Until then every field is null, including
     * the one validate() reads.
     */
    public ManifestInfo() {
        m_cuid = null;
        m_name = null;
        m_replicableCuids = null;
        m_parentDepNames = null;
        m_childDepNames = null;
    }
    
    /**
     * @return The CUID of the manifest
     */
    String cuid() {
        return m_cuid;
    }
    
    /**
     * @return The name of the manifest
     */
    String name() {
        return m_name;
    }
    
    /**
     * @return CUIDs of the objects in the manifest
     */
    Collection getReplicableCUIDs() {
        return m_replicableCuids;
    }
    
    /**
     * @return The "parent" relationship names that are directly declared in the manifest
     */
    Collection<String> getParentDependencyNames() {
        return m_parentDepNames;
    }
    
    /**
     * @return The "child" relationship names that are directly declared in the manifest
     */
    Collection<String> getChildDependencyNames() {
        return m_childDepNames;
    }
    
    /**
     * Make sure this manifest is valid (ie. non-empty)
     * @throws ReplicationException 
     */
    public void validate() throws ReplicationException {
        // An empty replicable list is an error here; a null list is not checked.
        if (m_replicableCuids.isEmpty()) {
            throw new ReplicationException.EmptyManifest();
        }
    }
    
    /**
     * Shallow copy: this object ends up sharing the same collections as info.
     */
    public void copy (ManifestInfo info) {
        m_cuid = info.m_cuid;
        m_name = info.m_name;
        m_replicableCuids = info.m_replicableCuids;
        m_parentDepNames = info.m_parentDepNames;
        m_childDepNames = info.m_childDepNames;
    }

}
