// Stand-in for the platform SDK's commit errors (ICommitError items).
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Collection;

public interface ICommitErrors extends Collection<ICommitError>
{
}
