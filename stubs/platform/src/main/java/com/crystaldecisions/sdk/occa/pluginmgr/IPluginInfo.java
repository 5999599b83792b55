// Stand-in for the platform SDK's information on one object kind: its display name.
package com.crystaldecisions.sdk.occa.pluginmgr;

import java.util.Locale;

public interface IPluginInfo
{
    String getName(Locale locale);
}
