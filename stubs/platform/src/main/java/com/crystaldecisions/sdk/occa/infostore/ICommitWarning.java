// Stand-in for the platform SDK's commit warning: the SI_IDs it concerns and a message.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Locale;
import java.util.Set;

public interface ICommitWarning
{
    Set getIDs();

    String getLocalizedMessage(Locale locale);
}
