// Stand-in for the platform SDK's result of a commit: a fatal error, or per-object errors and warnings.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ICommitResult
{
    SDKException getFatalException();

    ICommitErrors getErrors();

    ICommitWarnings getWarnings();
}
