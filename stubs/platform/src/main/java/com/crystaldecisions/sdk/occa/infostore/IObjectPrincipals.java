// Stand-in for the platform SDK's principals holding rights on an object.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Collection;

public interface IObjectPrincipals extends Collection<IObjectPrincipal>
{
}
