// Stand-in for the platform SDK's commit warnings (ICommitWarning items).
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Collection;

public interface ICommitWarnings extends Collection<ICommitWarning>
{
}
