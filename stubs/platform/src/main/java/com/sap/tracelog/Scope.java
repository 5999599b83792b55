// Stand-in for the platform's trace-scope library: a step that opens scopes; nothing is recorded.
package com.sap.tracelog;

public class Scope
{
    public Scoper scope(String name)
    {
        return new Scoper();
    }

    /** An open scope; close ends it. */
    public static class Scoper implements AutoCloseable
    {
        public void close()
        {
        }
    }
}
