/*
 * Defines seven ConfigValueSource constants, each paired with an int code from 0 to 6, and maps a
 * code back to its constant through get. Code that reads a stored or transmitted int uses get to
 * turn it back into one of these shared objects, and nValue goes the other way.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

/**
 * ConfigValueSource is a type-safe set of constants describing
 * the source for configuration information values.
 */
public final class ConfigValueSource
{
    /**
     * MIN_VALUE and MAX_VALUE bound the codes get recognizes; they equal the lowest and highest
     * existing codes (0 and 6), so adding a constant above 6 means raising MAX_VALUE and adding a
     * case to get.
     */
    public static final int					MIN_VALUE										= 0;

    public static final int					NO_VALUE_VALUE									= 0;
    public static final ConfigValueSource NO_VALUE                           =
        new ConfigValueSource(NO_VALUE_VALUE);

    public static final int					DEFAULT_VALUE_VALUE								= 1;
    public static final ConfigValueSource DEFAULT_VALUE                      =
        new ConfigValueSource(DEFAULT_VALUE_VALUE);

    public static final int					FROM_COMMAND_LINE_ARGUMENT_VALUE				= 2;
    public static final ConfigValueSource FROM_COMMAND_LINE_ARGUMENT         =
        new ConfigValueSource(FROM_COMMAND_LINE_ARGUMENT_VALUE);

    public static final int					FROM_SERVER_STORED_CONFIGURATION_VALUE			= 3;
    public static final ConfigValueSource FROM_SERVER_STORED_CONFIGURATION   =
        new ConfigValueSource(FROM_SERVER_STORED_CONFIGURATION_VALUE);

    public static final int					FROM_REGISTRY_VALUE								= 4;
    public static final ConfigValueSource FROM_REGISTRY                      =
        new ConfigValueSource(FROM_REGISTRY_VALUE);

    public static final int					FROM_SERVER_CONFIGURATION_PROXY_VALUE			= 5;
    public static final ConfigValueSource FROM_SERVER_CONFIGURATION_PROXY    =
        new ConfigValueSource(FROM_SERVER_CONFIGURATION_PROXY_VALUE);

    public static final int					SET_VALUE_VALUE									= 6;
    public static final ConfigValueSource SET_VALUE                          =
        new ConfigValueSource(SET_VALUE_VALUE);

    public static final int					MAX_VALUE										= 6;
    
    /**
    * Method get is a static method which returns a single instance for
    * every possible value of a ConfigValueSource, or null for an unknown value.
    */
    public static ConfigValueSource get(final int i_nValue) {
        // A code outside 0..6, such as 7 or -1, matches no case and leaves eRet null, so callers
        // must check the result; get(4), for example, returns FROM_REGISTRY.
        ConfigValueSource eRet = null ;
        switch (i_nValue){
        case NO_VALUE_VALUE: eRet = NO_VALUE; break ;
        case DEFAULT_VALUE_VALUE: eRet = DEFAULT_VALUE; break ;
        case FROM_COMMAND_LINE_ARGUMENT_VALUE:
            eRet = FROM_COMMAND_LINE_ARGUMENT; 
            break ;
        case FROM_SERVER_STORED_CONFIGURATION_VALUE:
            eRet = FROM_SERVER_STORED_CONFIGURATION; 
            break ;
        case FROM_REGISTRY_VALUE: 
            eRet = FROM_REGISTRY; 
            break ;
        case FROM_SERVER_CONFIGURATION_PROXY_VALUE: 
            eRet = FROM_SERVER_CONFIGURATION_PROXY; 
            break ;
        case SET_VALUE_VALUE: 
            eRet = SET_VALUE;
            break ;
        }

        return eRet;
    }

    /**
     * The constructor is private, so the static constants are the only instances and they can be
     * compared with ==.
     */
    private ConfigValueSource(final int i_nValue) {
        nValue = i_nValue;
    }

    /**
     * Holds the code that get accepts, so get(x.nValue) returns x for each of the seven constants.
     */
    public final int nValue;
}
