package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.crystaldecisions.celib.properties.CaseInsensComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *  This class maintains a map of argument name/value pairs.  Methods to
 *  add arguments are provided, along with methods to retrieve them.
 *
 *  This class has no parent-class.
 *
 *  @threadsafe
 */
public class CommandLineArguments
{
    /**
     * Adds one or more command line arguments to the current set of command line arguments.
     * If i_sarrArgs contains an argument already in this command line arguments object, this
     * argument's new value overrides its old value.
     *
     * @param   i_sarrArgs  command-line arguments to add.
     * @param   i_locale    used as appropriate for localization when reporting errors.
     *
     * @throws  PSSException
     */
    public void addArguments( String[] i_sarrArgs, Locale i_locale ) throws PSSException
    {
        final String  RCI_ILLEGALARG        = "R21ADAPTJ2000";
        final String  RCI_ENTRYNULLOREMPTY  = "R21ADAPTJ2001";
        final String  RCI_ILLEGALARGNAME    = "R21ADAPTJ2002";

        if ( null == i_sarrArgs )
        {
            LOGGER.assertTrue( false, "i_sarrArgs is null (rci=" +  RCI_ILLEGALARG  + ")" );
            throw new PSSException( PSSException.ErrorCode.INTERNAL, "i_sarrArgs is null (rci=" +  RCI_ILLEGALARG  + ")", RCI_ILLEGALARG, "i_sarrArgs is null (rci=" +  RCI_ILLEGALARG  + ")" );
        }

        //Parse the new args and add them into a temporary map.
        //Use TreeMap to sort the keys.
        Map newMapArgs = new TreeMap( new CaseInsensComparator() );
        String sPrevArg = null;
        for ( int nArgIndex=0; nArgIndex<i_sarrArgs.length; nArgIndex++ )
        {
            String sArg = i_sarrArgs[nArgIndex];
            // Entries must be non-empty because charAt(0) below needs at least one character. An
            // empty array is accepted and adds nothing.
            if ( ( null == sArg ) || ( 0 == sArg.length() ) )
            {
                LOGGER.assertTrue( false, "i_sarrArgs has a null or empty entry (rci=" + RCI_ENTRYNULLOREMPTY + ")" );
                throw new PSSException( PSSException.ErrorCode.INTERNAL, "i_sarrArgs has a null or empty entry (rci=" + RCI_ENTRYNULLOREMPTY + ")", RCI_ENTRYNULLOREMPTY, "i_sarrArgs has a null or empty entry (rci=" + RCI_ENTRYNULLOREMPTY + ")" );
            }

            // An entry starting with '-' is a name; the next entry not starting with '-' is its
            // value. Example: {"-a","1","-b","-c","x"} gives a="1", b="", c="x". A value can never
            // begin with '-': "-5" is read as the name "5".
            if ( '-' == sArg.charAt(0) )
            { //argument name
                //If previous name without value, set value to empty string.
                if ( null != sPrevArg )
                {
                    newMapArgs.put( sPrevArg, "" );
                }

                // The leading dash is stripped, so "-" alone becomes the empty name "".
                sPrevArg = sArg.substring(1);
            }
            else
            { //argument value
                // A value is rejected when no name comes before it, for example as the first entry
                // or as the second of two values in a row.
                if ( null == sPrevArg )
                {
                    String msg = "Illegal argument name [" + sArg + "] (rci=" + RCI_ILLEGALARGNAME + ")";
                    LOGGER.assertTrue( false, msg );
                    throw new PSSException( PSSException.ErrorCode.INTERNAL, msg, RCI_ILLEGALARGNAME, msg );
                }

                // A name repeated within one call keeps its last value.
                newMapArgs.put( sPrevArg, sArg );
                sPrevArg = null;
            }
        }

        //If previous name without value, set value to empty string.
        if ( null != sPrevArg )
        {
            newMapArgs.put( sPrevArg, "" );
        }

        //Add new values to current map of command line arguments.
        synchronized ( m_mutex )
        {
            // The whole array is parsed before the lock is taken, so an invalid entry throws
            // before anything is merged and the stored arguments stay unchanged.
            m_mapArgs.putAll( newMapArgs );
        }
    }

    /**
     * Clears all command line arguments from this object.
     *
     */
    public void clear()
    {
        synchronized ( m_mutex )
        {
            m_mapArgs.clear();
        }
    }

  /**
    * Returns an String array of command line arguments in this command object.
    *
    * @return  array of command line arguments.
    *
    * @param   i_locale    used as appropriate for localization when reporting errors.
    *
    * @throws  PSSException
    */
    public String[] getArguments( Locale i_locale ) throws PSSException
    {
        //Construct Strings in arg array format.
        //Each key-value pair is 1 or 2 entries in length:
        //   one for key,
        //   one for value if there is a value.
        ArrayList argumentList = new ArrayList();

        synchronized( m_mutex )
        {
            for ( Iterator mapIter = m_mapArgs.entrySet().iterator(); mapIter.hasNext(); )
            {
                Map.Entry mapEntry = (Map.Entry)mapIter.next();
                String sKey = (String)mapEntry.getKey();
                String sValue = (String)mapEntry.getValue();

                argumentList.add( "-"  +  sKey );

                // Values are never null because a name without a value is stored as "". An empty
                // value emits only the name, so the output can be fed back to addArguments.
                if ( 0 != sValue.length() )
                {
                    argumentList.add( sValue );
                }
            }
        }
        String[] sarrRetArgs = (String[]) argumentList.toArray( new String[0] );

        return sarrRetArgs;
    }

    /**
     * Returns the argument value associated with i_sArgName if defined;
     * otherwise returns null.
     *
     * @param   i_sArgName  the sought-for argument name.
     */
    public String getArgumentValue( String i_sArgName )
    {
        String sRet;

        synchronized( m_mutex )
        {
            // Pass the name without its leading '-'.
            sRet = (String)m_mapArgs.get( i_sArgName );
        }
        return sRet;
    }

    //Data members
    private final   Object  m_mutex     = new Object();
    /**
     * Names are kept without the leading dash. Key equality and iteration order come from
     * CaseInsensComparator, not from String.equals, so lookups and overrides follow that
     * comparator.
     */
    private final   Map     m_mapArgs   = new TreeMap( new CaseInsensComparator() );


    private static final ILogger LOGGER = LoggerManager.getLogger( CommandLineArguments.class );
}
