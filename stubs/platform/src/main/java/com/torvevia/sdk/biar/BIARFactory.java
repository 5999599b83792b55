// Stand-in for the platform SDK's archive factory: object managers bound to a session's cluster, import options.
package com.torvevia.sdk.biar;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.internal.ObjectManager;

public class BIARFactory
{
    private static final BIARFactory s_factory = new BIARFactory();

    public static BIARFactory getFactory()
    {
        return s_factory;
    }

    /** A new, empty object manager for the session's cluster. */
    public IObjectManager createOM(IEnterpriseSession session)
    {
        return new ObjectManager(session);
    }

    public IImportOptions createImportOptions()
    {
        return new ImportOptions();
    }
}
