// Stand-in for the platform SDK's relationship a dependency rule follows.
package com.torvevia.sdk.plugin.desktop.dependencyrule;

public interface IUsingRelationship
{
    /** SI_ID of the relationship object. */
    int getID();

    /** 1: the dependent's children are its dependees; 2: its parents. */
    int getDirection();
}
