// Stand-in for the platform's bag packer interface: turns a bag into text.
package com.crystaldecisions.celib.properties;

public interface IBagPacker
{
    String pack(PropertyBag bag, int options, int level, boolean dirtyOnly);
}
