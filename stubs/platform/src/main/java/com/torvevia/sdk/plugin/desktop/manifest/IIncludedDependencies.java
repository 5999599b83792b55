// Stand-in for the platform SDK's manifest relationships (IIncludedDependency items).
package com.torvevia.sdk.plugin.desktop.manifest;

import java.util.Collection;

public interface IIncludedDependencies extends Collection<IIncludedDependency>
{
}
