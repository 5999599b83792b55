// Stand-in for the platform SDK's roles a principal holds explicitly on an object.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Collection;

public interface IExplicitRoles extends Collection<IExplicitRole>
{
}
