// Stand-in for the platform SDK's user group alias: type (1 mapped), authentication system and the group's id there.
package com.crystaldecisions.sdk.plugin.desktop.usergroup;

public interface IUserGroupAlias
{
    int getType();

    String getAuthentication();

    String getID();
}
