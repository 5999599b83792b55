// Stand-in for the extension container's cleanable resource: told when a client context has been
// idle for its cleanup timeout.
package com.torvevia.cdz_ext.lifecycle;

public interface ICleanableResource extends ILifeCycleResource
{
    void onCleanup(ResourceContext ctxt) throws Exception;
}
