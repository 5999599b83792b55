// Stand-in for the platform SDK's property-id constants; ids come from IDHelper by name.
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.IDHelper;

public class PropertyIDs
{
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");
    public static final Integer SI_ID = IDHelper.nameToID("SI_ID");
    public static final Integer SI_CUID = IDHelper.nameToID("SI_CUID");
    public static final Integer SI_NAME = IDHelper.nameToID("SI_NAME");
    public static final Integer SI_KIND = IDHelper.nameToID("SI_KIND");
    public static final Integer SI_PARENTID = IDHelper.nameToID("SI_PARENTID");
    public static final Integer SI_PROGID = IDHelper.nameToID("SI_PROGID");
    public static final Integer SI_EXPLICIT_PROPERTY = IDHelper.nameToID("SI_EXPLICIT_PROPERTY");
    public static final Integer SI_EXPLICIT_SECURITY = IDHelper.nameToID("SI_EXPLICIT_SECURITY");
    public static final Integer SI_EXPLICIT_ROLES = IDHelper.nameToID("SI_EXPLICIT_ROLES");
    public static final Integer SI_EXPLICIT_RIGHTS = IDHelper.nameToID("SI_EXPLICIT_RIGHTS");
    public static final Integer SI_EXPLICIT_LIMITS = IDHelper.nameToID("SI_EXPLICIT_LIMITS");
    public static final Integer SI_PRINCIPAL_ID = IDHelper.nameToID("SI_PRINCIPAL_ID");
    public static final Integer SI_ROLE = IDHelper.nameToID("SI_ROLE");
    public static final Integer SI_PROCESSINFO = IDHelper.nameToID("SI_PROCESSINFO");
    public static final Integer SI_SCHEDULEINFO = IDHelper.nameToID("SI_SCHEDULEINFO");

    public static String idToName(Integer id)
    {
        return IDHelper.idToName(id);
    }

    // ---- ids the replication parts use
    public static final Integer SI_CHANGED_NAME = IDHelper.nameToID("SI_CHANGED_NAME");
    public static final Integer SI_CHANGED_PARENT = IDHelper.nameToID("SI_CHANGED_PARENT");
    public static final Integer SI_CLEANUP_NOW = IDHelper.nameToID("SI_CLEANUP_NOW");
    public static final Integer SI_CLUSTERS_WITH_CONFLICT = IDHelper.nameToID("SI_CLUSTERS_WITH_CONFLICT");
    public static final Integer SI_CLUSTER_NAME = IDHelper.nameToID("SI_CLUSTER_NAME");
    public static final Integer SI_DEL_OBJECTS = IDHelper.nameToID("SI_DEL_OBJECTS");
    public static final Integer SI_LAST_MASTER_VERSION = IDHelper.nameToID("SI_LAST_MASTER_VERSION");
    public static final Integer SI_LAST_PULL_INSTANCE_TS = IDHelper.nameToID("SI_LAST_PULL_INSTANCE_TS");
    public static final Integer SI_LAST_PULL_TS = IDHelper.nameToID("SI_LAST_PULL_TS");
    public static final Integer SI_LAST_PUSH_LOCAL_INSTANCE_TS = IDHelper.nameToID("SI_LAST_PUSH_LOCAL_INSTANCE_TS");
    public static final Integer SI_LAST_PUSH_REMOTE_SCHEDULE_TS = IDHelper.nameToID("SI_LAST_PUSH_REMOTE_SCHEDULE_TS");
    public static final Integer SI_LAST_PUSH_TS = IDHelper.nameToID("SI_LAST_PUSH_TS");
    public static final Integer SI_LAST_SLAVE_VERSION = IDHelper.nameToID("SI_LAST_SLAVE_VERSION");
    public static final Integer SI_MAPPED_GROUPS = IDHelper.nameToID("SI_MAPPED_GROUPS");
    public static final Integer SI_MASTER_COMMIT_COUNT = IDHelper.nameToID("SI_MASTER_COMMIT_COUNT");
    public static final Integer SI_OBJ_VERSION = IDHelper.nameToID("SI_OBJ_VERSION");
    public static final Integer SI_OBJ_VERSION_PSEUDO = IDHelper.nameToID("SI_OBJ_VERSION_PSEUDO");
    public static final Integer SI_ORIGINAL_PARENT_CUID = IDHelper.nameToID("SI_ORIGINAL_PARENT_CUID");
    public static final Integer SI_ORIGINATING_CLUSTER = IDHelper.nameToID("SI_ORIGINATING_CLUSTER");
    public static final Integer SI_ORIGINATING_CLUSTER_NAME = IDHelper.nameToID("SI_ORIGINATING_CLUSTER_NAME");
    public static final Integer SI_PARENT_CUID = IDHelper.nameToID("SI_PARENT_CUID");
    public static final Integer SI_REMOTE_CLUSTER_CUID = IDHelper.nameToID("SI_REMOTE_CLUSTER_CUID");
    public static final Integer SI_REMOTE_OBJECTS = IDHelper.nameToID("SI_REMOTE_OBJECTS");
    public static final Integer SI_REPLICATION_CONFLICT_DETECTED = IDHelper.nameToID("SI_REPLICATION_CONFLICT_DETECTED");
    public static final Integer SI_REPLICATION_INFO = IDHelper.nameToID("SI_REPLICATION_INFO");
    public static final Integer SI_REPLICATION_TIMESTAMPS = IDHelper.nameToID("SI_REPLICATION_TIMESTAMPS");
    public static final Integer SI_RESEND_REQUIRED = IDHelper.nameToID("SI_RESEND_REQUIRED");
    public static final Integer SI_SCHEDULE_REMOTELY = IDHelper.nameToID("SI_SCHEDULE_REMOTELY");
    public static final Integer SI_SECPLUGIN_COMMIT_ACTION = IDHelper.nameToID("SI_SECPLUGIN_COMMIT_ACTION");
    public static final Integer SI_SLAVE_COMMIT_COUNT = IDHelper.nameToID("SI_SLAVE_COMMIT_COUNT");
    public static final Integer SI_SYSTEM_TIME = IDHelper.nameToID("SI_SYSTEM_TIME");
}
