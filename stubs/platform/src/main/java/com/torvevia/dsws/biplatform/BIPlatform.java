// Stand-in for the platform's BIPlatform web service, answered in-process by the logged-on stand-in
// cluster: get("query://{<statement>}") runs the statement there and returns the objects as
// web-service data types (a manifest with its replicable objects as CUIDs and its relationships).
package com.torvevia.dsws.biplatform;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.torvevia.dsws.Connection;
import com.torvevia.dsws.ConnectionState;
import com.torvevia.dsws.DSWSException;
import com.torvevia.dsws.DSWSFault;
import com.torvevia.enterprise.infoobject.InfoObject;
import com.torvevia.enterprise.infoobject.InfoObjects;
import com.torvevia.enterprise.manifest.IncludedDependencies;
import com.torvevia.enterprise.manifest.IncludedDependency;
import com.torvevia.enterprise.manifest.Manifest;
import com.torvevia.enterprise.manifest.RelationshipDirectionEnum;
import com.torvevia.enterprise.manifest.ReplicableObjects;
import com.torvevia.sdk.plugin.desktop.manifest.IIncludedDependency;
import com.torvevia.sdk.plugin.desktop.manifest.IManifest;
import java.util.ArrayList;
import java.util.List;
import org.apache.axis2.AxisFault;

public class BIPlatform
{
    private final ConnectionState m_state;

    /**
     * The connection is not used: this stub answers each request from the logged-on session's
     * InfoStore in the same process, whereas the web service sends its requests to the server at
     * the connection's URL.
     */
    public BIPlatform(Connection connection, ConnectionState state) throws AxisFault
    {
        m_state = state;
    }

    public ResponseHolder get(String uri, Object options) throws AxisFault
    {
        if (m_state == null || !uri.startsWith("query://{") || !uri.endsWith("}"))
        {
            throw new DSWSFault(new DSWSException("FWB 00002", "Invalid request: " + uri, null, "BIPlatform.get"));
        }
        try
        {
            IInfoStore store = (IInfoStore)m_state.getSession().getService("InfoStore");
            InfoObjects result = new InfoObjects();
            for (IInfoObject o : store.query(uri.substring(9, uri.length() - 1)))
            {
                InfoObject wo = o instanceof IManifest ? manifest((IManifest)o, store) : new InfoObject();
                wo.setName(o.getTitle());
                wo.setCUID(o.getCUID());
                wo.setGUID(o.getGUID());
                result.addInfoObject(wo);
            }
            return new ResponseHolder(result);
        }
        catch (SDKException e)
        {
            throw new DSWSFault(new DSWSException("FWB 00003", e.getMessage(), e.getMessage(), "BIPlatform.get"));
        }
    }

    private static Manifest manifest(IManifest m, IInfoStore store) throws SDKException
    {
        Manifest wm = new Manifest();
        List<String> cuids = new ArrayList<String>();
        for (Object id : m.getReplicableObjects())
        {
            for (IInfoObject o : store.query("select SI_CUID from ci_infoobjects, ci_systemobjs, ci_appobjects where SI_ID=" + id))
            {
                cuids.add(o.getCUID());
            }
        }
        wm.setReplicableObjects(new ReplicableObjects(cuids.toArray(new String[cuids.size()])));
        List<IncludedDependency> deps = new ArrayList<IncludedDependency>();
        for (IIncludedDependency d : m.getIncludedDependencies())
        {
            deps.add(new IncludedDependency(d.getRelationshipName(), RelationshipDirectionEnum.forBits(d.getRelationshipDirection())));
        }
        wm.setIncludedDependencies(new IncludedDependencies(deps.toArray(new IncludedDependency[deps.size()])));
        return wm;
    }
}
