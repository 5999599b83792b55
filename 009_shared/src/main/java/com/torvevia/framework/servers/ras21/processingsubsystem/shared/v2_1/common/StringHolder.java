package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

/**
 * Class StringHolder is a helper Class for returning values as
 * output arguments to methods.  Clients pass StringHolders as output arguments.
 * When the client implementation method is executed, it has to set the contents
 * of the StringHolder to whatever the method is supposed to return.
 */
public class StringHolder
{
    /**
     * Creates a StringHolder with an initial value
     * of null.
     */
    public StringHolder() { }

    // ----------------------------------------------------------------

    /**
     * Creates a StringHolder with a given initial value
     */
    public StringHolder(String i_sValue) {
        // No copy is needed, since String is immutable.
        m_sValue = i_sValue;
    }

    // ----------------------------------------------------------------

    public String get( ) {
        return m_sValue;
    }

    // ----------------------------------------------------------------

    public void set(String i_sValue) {
        // Overwrites any earlier value and accepts null, so after a call a null from get() cannot
        // tell "never set" from "set to null".
        m_sValue = i_sValue;
    }

    // ----------------------------------------------------------------

    private String m_sValue = null;
}
