// Stand-in for the platform SDK's right id.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Locale;

public interface IRightID
{
    int getBaseID();

    String getDescription(Locale locale);
}
