// Stand-in for the platform SDK's adaptor giving plug-ins the internal view of an object manager.
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.om.internal.IInternalObjectManager;

public class ObjectManagerAdaptor implements IInternalObjectManager
{
    private final IObjectManager m_objMgr;

    public ObjectManagerAdaptor(IObjectManager objMgr)
    {
        m_objMgr = objMgr;
    }

    public IObjectManager getObjectManager()
    {
        return m_objMgr;
    }
}
