package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.DateHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.StringHolder;

import java.util.Locale;

/**
 * <p>
 * The information about the document queried from BIDMC is made available via
 * this interface.
 * </p>
 *
 * I.e.: If a get operation is performed on a non existing path or the value class kinds do not match,
 * the executed get operation will return false without throwing an exception.
 *
 *<p>Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"multiple",
 * "receiverThreadUsage":"single",
 * "locale":"server",
 * "criticality":"n/a",
 * "singularity":"process"
 * }</p>
 */
 
public interface IInfoObjectPropertyBag
{

    /**
     * Gets a Boolean
     *
     * @param i_sPath                The hierarchical property path name of the property
     * @param i_locale               The locale to use to retrieve the string
     * @param o_propertyValueHolder  The value of the property which is returned only if the method returns true.
     *
     * @return true if a valid string is found
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */
     
    boolean getBoolean( String i_sPath, Locale i_locale, BooleanHolder o_propertyValueHolder ) throws PSSException;
    
    
    /**
     * Gets a String 
     *
     * @param i_sPath                The hierarchical property path name of the property
     * @param i_locale               The locale to use to retrieve the string
     * @param o_propertyValueHolder  The value of the property which is returned only if the method returns true.
     *
     * @return true if a valid string is found
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */
     
    boolean getString( String i_sPath, Locale i_locale, StringHolder o_propertyValueHolder ) throws PSSException;

    /**
     * Gets an Integer
     *
     * @param i_sPath                The hierarchical property path name of the property
     * @param i_locale               The locale to use to retrieve the string
     * @param o_propertyValueHolder  The value of the property which is returned only if the method returns true.
     *
     * @return true if a valid string is found
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */
     
    boolean getInteger( String i_sPath, Locale i_locale, IntHolder o_propertyValueHolder ) throws PSSException;

    /**
     * Gets a Date
     *
     * @param i_sPath                The hierarchical property path name of the property
     * @param i_locale               The locale to use to retrieve the string
     * @param o_propertyValueHolder  The value of the property which is returned only if the method returns true.
     *
     * @return true if a valid string is found
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */
     
    boolean getDate( String i_sPath, Locale i_locale, DateHolder o_propertyValueHolder ) throws PSSException;

    /**
     * Gets a Property Bag
     *
     * @param i_sPath                The hierarchical property path name of the property
     * @param i_locale               The locale to use to retrieve the string
     * @param o_propertyValueHolder  The value of the property which is returned only if the method returns true.
     *
     * @return true if a valid string is found
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */
     
    boolean getPropertyBag( String i_sPath, Locale i_locale, IInfoObjectPropertyBag.Holder o_propertyValueHolder ) throws PSSException;

    /**
     * The IInfoObjectPropertyBag Holder interface represents a holder for a nested property bag class.
     * The sub classes are nested because...
     * - They are nested by nature
     * - They should never be used outside of this interface
     */
     
    public class Holder
    {
        /**
         * Gets a value
         *
         * @return The value to set.
         */
         
        public IInfoObjectPropertyBag get()
        {
            // Returns whatever the last call to set stored, or null if set was never called, since
            // the field starts as null. Under the getPropertyBag contract, the value is only
            // meaningful when that call returned true. Read the boolean first rather than testing
            // get() for null. The holder never clears its own value, so one reused across calls
            // keeps an earlier bag unless the callee overwrites it.
            return m_value;
        };

        /**
         * Sets a value
         *
         * @param i_dateValue - The value to set.
         */
         
        public void set( IInfoObjectPropertyBag i_dateValue )
        {
            // Stores the reference, not a copy, so later changes made to the bag through another
            // reference show through get. Null is accepted and puts the holder back in its initial
            // state. The field is neither volatile nor guarded by a lock. A holder filled on one
            // thread and read on another needs synchronization outside this class.
            m_value = i_dateValue;
        };

        /**
         *  The value
         */
         
        private IInfoObjectPropertyBag m_value = null;
    };

};  // IInfoObjectPropertyBag
