// Stand-in for the platform SDK's cleanup settings of a remote cluster: when deleted objects were last cleaned up, and where to go on.
package com.torvevia.sdk.plugin.desktop.remotecluster;

import java.util.Date;

public interface ICleanupOptions
{
    Date getLastCleanupTime();

    void setLastCleanupTime(Date time);

    String getNextStartCUID();

    void setNextStartCUID(String cuid);
}
