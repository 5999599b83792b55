// Stand-in for the platform SDK's commit error: the SI_IDs it concerns, a message and a code.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Locale;
import java.util.Set;

public interface ICommitError
{
    Set getIDs();

    String getLocalizedMessage(Locale locale);

    int getExceptionCode();
}
