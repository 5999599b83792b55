package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common;

import java.util.Locale;

/**
 * This class contains helper-functions for handling locales.
 */
public class LocaleHelper
{
    /**
     * Returns the Locale object corresponding to i_sLocale if 
     * non-null; otherwise returns java VM's default locale.
     *
     * Convenience routine.
     */
    public static Locale getLocale( String i_sLocale )
    {
        Locale retLocale;

        if ( null == i_sLocale )
        {
            retLocale = Locale.getDefault();
        }
        else
        {
            // The string is split only at the first dash. "en" gives language "en"; "en-US" gives
            // language "en" and country "US"; "zh-Hant-TW" gives country "Hant-TW".
            if ( i_sLocale.indexOf('-') < 0 )
            {
                retLocale = new Locale( i_sLocale );
            }
            else
            {
                int dashInd = i_sLocale.indexOf( '-' );
                retLocale = new Locale( i_sLocale.substring( 0, dashInd ), i_sLocale.substring( dashInd+1 ) );
            }
        }

        return retLocale;
    }


}
