// Stand-in for the platform SDK's commit result: the errors and warnings a stand-in commit collected.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitErrors;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Holds only the errors passed to addError, each naming one SI_ID; warnings stay empty and
 * getFatalException always returns null, so no fatal commit failure is ever reported.
 */
public class CommitResult implements ICommitResult
{
    private static final class Errors extends ArrayList<ICommitError> implements ICommitErrors
    {
    }

    private static final class Warnings extends ArrayList<ICommitWarning> implements ICommitWarnings
    {
    }

    /** The error code of a version conflict. */
    public static final int VERSION_CONFLICT = 1;

    private final Errors m_errors = new Errors();
    private final Warnings m_warnings = new Warnings();

    public void addError(final int id, final int code, final String message)
    {
        m_errors.add(new ICommitError()
        {
            public Set getIDs()
            {
                return Collections.singleton(Integer.valueOf(id));
            }

            public String getLocalizedMessage(Locale locale)
            {
                return message;
            }

            public int getExceptionCode()
            {
                return code;
            }
        });
    }

    public SDKException getFatalException()
    {
        return null;
    }

    public ICommitErrors getErrors()
    {
        return m_errors;
    }

    public ICommitWarnings getWarnings()
    {
        return m_warnings;
    }
}
