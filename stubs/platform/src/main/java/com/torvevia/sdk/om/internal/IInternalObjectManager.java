// Stand-in for the platform SDK's internal object-manager view handed to plug-ins.
package com.torvevia.sdk.om.internal;

import com.torvevia.sdk.biar.om.IObjectManager;

public interface IInternalObjectManager
{
    /** The object manager this view is over. */
    IObjectManager getObjectManager();
}
