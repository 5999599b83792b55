// Stand-in for the platform SDK's principals given explicit rights on an object.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Collection;

public interface IExplicitPrincipals extends Collection<IExplicitPrincipal>
{
}
