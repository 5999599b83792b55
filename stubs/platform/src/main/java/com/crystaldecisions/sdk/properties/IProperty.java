// Stand-in for the platform SDK's property: an id and a value (Integer, String, Boolean or a bag).
package com.crystaldecisions.sdk.properties;

public interface IProperty
{
    Integer getID();

    Object getValue();
}
