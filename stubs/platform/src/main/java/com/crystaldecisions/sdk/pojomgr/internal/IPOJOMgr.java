// Stand-in for the platform's service-object manager interface: only the invocation policy type that factories receive.
package com.crystaldecisions.sdk.pojomgr.internal;

public interface IPOJOMgr
{
    /** How the manager invokes a service; the factories here ignore it, so no policy is named. */
    enum InvocationPolicy
    {
    }
}
