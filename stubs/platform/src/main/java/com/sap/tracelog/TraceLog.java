// Stand-in for the platform's trace log: asynchronous steps are accepted and not recorded.
package com.sap.tracelog;

public class TraceLog
{
    /** The trace log the project writes its steps to. */
    public static final TraceLog M = new TraceLog();

    public Scope asyncStep(Context.AsyncStepSpec spec, String component, String threadName)
    {
        return new Scope();
    }
}
