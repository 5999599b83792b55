// Stand-in for the platform's trace-context library: the asynchronous step specification the
// project captures; the stand-in traces nothing.
package com.sap.tracelog;

public final class Context
{
    private Context()
    {
    }

    /** Names a group of asynchronous steps. */
    public static final class AsyncStepSpec
    {
    }

    /** Hands out step specifications for the current thread's context. */
    public static final class Updater
    {
        private static final Updater s_updater = new Updater();

        public static Updater get()
        {
            return s_updater;
        }

        public AsyncStepSpec makeAsyncStepSpec()
        {
            return new AsyncStepSpec();
        }
    }
}
