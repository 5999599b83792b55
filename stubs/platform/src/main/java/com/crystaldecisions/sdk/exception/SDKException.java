// Stand-in for the platform SDK's checked exception and the kinds the project throws.
package com.crystaldecisions.sdk.exception;

import com.crystaldecisions.celib.exception.CEException;

public class SDKException extends CEException
{
    public SDKException(String message)
    {
        super(message);
    }

    public SDKException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public static class InvalidArg extends SDKException
    {
        public InvalidArg(String argument)
        {
            super("Invalid argument: " + argument);
        }
    }

    public static class NotImplemented extends SDKException
    {
        public NotImplemented(String what)
        {
            super("Not implemented: " + what);
        }
    }

    public static class ObjectNotFound extends SDKException
    {
        public ObjectNotFound(String what)
        {
            super("Object not found: " + what);
        }
    }

    public static class PropertyNotFound extends SDKException
    {
        public PropertyNotFound(Integer propertyId)
        {
            super("Property not found: " + com.crystaldecisions.celib.properties.IDHelper.idToName(propertyId));
        }
    }

    public static class PluginNotFound extends SDKException
    {
        public PluginNotFound(String progId)
        {
            super("Plugin not found: " + progId);
        }
    }
}
