// Stand-in for the platform's bag unpacker interface: reads a packed text into a bag.
package com.crystaldecisions.celib.properties;

public interface IBagUnpacker
{
    void initialize(String packed);

    /** Adds the properties read from the text given to initialize. */
    void unpack(PropertyBag bag);
}
