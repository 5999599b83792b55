// Stand-in for the platform SDK's user group object: its aliases in authentication systems.
package com.crystaldecisions.sdk.plugin.desktop.usergroup;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Collection;

public interface IUserGroup extends IInfoObject
{
    /** IUserGroupAlias items. */
    Collection getAliases();
}
