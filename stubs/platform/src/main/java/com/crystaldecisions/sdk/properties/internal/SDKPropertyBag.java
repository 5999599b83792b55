// Stand-in for the platform SDK's property bag: the celib bag under its SDK name.
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.PropertyBag;

public class SDKPropertyBag extends PropertyBag
{
}
