// Stand-in for the platform SDK's relationships a dependency rule follows, by relationship id.
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import java.util.Set;

public interface IUsingRelationships
{
    Set<Integer> getRelationshipIDs();

    IUsingRelationship get(Integer id);
}
