// Stand-in for the platform SDK's element of a bag-backed collection (AbstractSDKSet).
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.sdk.properties.IProperties;

public interface ISDKElement
{
    /** Copies the element's properties into the bag. */
    void copy(IProperties properties);

    /** Takes the bag over as the element's own storage, copying its properties into it first. */
    void assumeProperties(IProperties properties);
}
