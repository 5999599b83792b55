// Stand-in for the extension container's swappable resource: told when a client context has been
// idle for its swap timeout.
package com.torvevia.cdz_ext.lifecycle;

public interface ISwapableResource extends ILifeCycleResource
{
    void onSwapResource(ResourceContext ctxt) throws Exception;
}
