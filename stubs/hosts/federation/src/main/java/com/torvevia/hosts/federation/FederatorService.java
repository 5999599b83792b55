// Stand-in for the origin cluster's Federator web service (services/Federator): it hands the push
// files of a logged-on session to the origin's request service, FederationMaster.replicate, and
// returns the files that writes (logs first, then the pull archive's segments).
package com.torvevia.hosts.federation;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.torvevia.dsws.federator.IFederatorService;
import com.torvevia.framework.federation.master.FederationMaster;

public class FederatorService implements IFederatorService
{
    public String[] replicate(IEnterpriseSession session, String[] pushFiles, String outputDir) throws Exception
    {
        return new FederationMaster(session).replicate(pushFiles, outputDir);
    }
}
