// Stand-in for the platform SDK's property collection: properties keyed by id (Integer) or name.
package com.crystaldecisions.sdk.properties;

public interface IProperties
{
    IProperty getProperty(Object key);

    boolean getBoolean(Object key);

    int getInt(Object key);

    IProperty setProperty(Object key, Object value);

    IProperty setProperty(Object key, int value);
}
