// Stand-in for the platform SDK's entry point: its session manager logs on to the stand-in
// cluster named by the cms argument (which must have been created, e.g. by loading it).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.internal.EnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;

public final class CrystalEnterprise
{
    private CrystalEnterprise()
    {
    }

    public static ISessionMgr getSessionMgr()
    {
        return (user, password, cms, authentication) -> {
            Cluster cluster = Cluster.find(cms);
            if (cluster == null)
            {
                throw new SDKException("Server " + cms + " not found");
            }
            return new EnterpriseSession(cluster, user);
        };
    }
}
