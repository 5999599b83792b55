// Stand-in for the server side of the platform's Federator web service: the origin's request
// service it hands push archives to. The host provides it (java.util.ServiceLoader).
package com.torvevia.dsws.federator;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;

public interface IFederatorService
{
    /** Handles the push files on the session's cluster; the names of the files written to outputDir. */
    String[] replicate(IEnterpriseSession session, String[] pushFiles, String outputDir) throws Exception;
}
