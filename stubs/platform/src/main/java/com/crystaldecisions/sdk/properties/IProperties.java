// Stand-in for the platform SDK's property collection: properties keyed by id (Integer) or name.
package com.crystaldecisions.sdk.properties;

public interface IProperties
{
    IProperty getProperty(Object key);

    boolean getBoolean(Object key);

    int getInt(Object key);

    IProperty setProperty(Object key, Object value);

    IProperty setProperty(Object key, int value);

    String getString(Object key);

    java.util.Date getDate(Object key);

    IProperty removeLocal(Object key);

    /** The nested bag under the key, or null. */
    IProperties getProperties(Object key);

    /** The nested bag under the key, made empty first if create and absent. */
    IProperties getProperties(Object key, boolean create);

    /** A new empty nested bag under the key, replacing any value. */
    IProperties addProperties(Object key);

    /** Adds or replaces an item with flags; a null value with the bag flag gets an empty bag. */
    IProperty add(Object key, Object value, int flags);

    /** Copies the other bag's properties into this one. */
    void putAll(IProperties other);
}
