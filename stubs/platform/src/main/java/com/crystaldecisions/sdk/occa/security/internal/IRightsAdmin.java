// Stand-in for the platform SDK's rights admin of older content versions.
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.holder.internal.ArrayHolder;

public interface IRightsAdmin
{
    /** Puts the IPrincipal[] of the object named "#&lt;id&gt;" into the holder. */
    void getExplicitPrincipals(String object, ArrayHolder out) throws SDKException;
}
