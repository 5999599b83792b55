// Stand-in for the platform SDK's object-manager (archive) exception: checked, apart from SDKException.
package com.torvevia.sdk.biar.om;

public class OMException extends Exception
{
    public OMException(String message)
    {
        super(message);
    }

    public OMException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
