/*
 * Presents a CORBA property bag struct through the IInfoObjectPropertyBag interface and reads
 * typed values from it by name. The struct keeps one pair of parallel arrays for each value type:
 * booleans, strings, integers, date-times and nested bags. The name at index i belongs to the
 * value at index i of the matching values array. Each getter first checks with _hasProperty that
 * the name exists, then gets its position from _getPropertyIndex and writes the value into the
 * caller's holder. A missing name returns false and leaves the holder untouched. Nested bags come
 * back wrapped in new instances of this class, so a tree of bags is walked one level per call.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.DateHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;

import java.util.Date;
import java.util.Locale;

public class InfoObjectPropertyBagImpl
    implements IInfoObjectPropertyBag
{
    /**
     * Holds a reference to the wrapped struct rather than a snapshot, so every lookup reads its
     * arrays as they are at the time of the call.
     */
    private InfoObjectPropertyBag	m_corbaPropertyBag = null;

    public InfoObjectPropertyBagImpl(final InfoObjectPropertyBag	i_corbaPropertyBag)
    {
        // Null is rejected here so that every getter can dereference the struct without checking
        // it.
        if (null == i_corbaPropertyBag) throw new IllegalArgumentException("i_corbaPropertyBag is null");
        m_corbaPropertyBag = i_corbaPropertyBag;
    }

    public boolean getBoolean(final String			i_sPropName,
                              final Locale			i_locale, // do we need this to resolve errors?
                              final BooleanHolder	o_bPropVal
                              )
        throws PSSException
    {
        boolean bRet = false;
        // An absent name returns false instead of throwing, so callers can probe for optional
        // properties. A null names array or a null property name makes _hasProperty throw
        // IllegalArgumentException.
        if (_hasProperty(m_corbaPropertyBag.seqBooleanBagNames, i_sPropName))
        {
            // With duplicate names the first match wins. The index is used as it stands on the
            // values array, which must be at least as long as the names array.
            int nPropIndex = _getPropertyIndex(m_corbaPropertyBag.seqBooleanBagNames, i_sPropName, i_locale);
            boolean bValue = m_corbaPropertyBag.seqBooleanBagValues[nPropIndex];

            o_bPropVal.set(bValue);
            bRet = true;
        }

        return bRet;
    }

    public boolean getString(final String			i_sPropName,
                             final Locale			i_locale, // do we need this to resolve errors?
                             final StringHolder		o_sPropVal
                             )
        throws PSSException
    {
        boolean bRet = false;
        if (_hasProperty(m_corbaPropertyBag.seqStringBagNames, i_sPropName))
        {
            int nPropIndex = _getPropertyIndex(m_corbaPropertyBag.seqStringBagNames, i_sPropName, i_locale);
            String sValue = m_corbaPropertyBag.seqStringBagValues[nPropIndex];
            o_sPropVal.set(sValue);

            bRet = true;
        }

        return bRet;
    }

    public boolean getInteger(final String			    i_sPropName,
                              final Locale			    i_locale, // do we need this to resolve errors?
                              final IntHolder           o_propVal
                             )
        throws PSSException
    {
        boolean bRet = false;

        // Integer properties are looked up in the seqLongBag name and value arrays of the struct.
        if (_hasProperty(m_corbaPropertyBag.seqLongBagNames, i_sPropName))
        {
            int nPropIndex = _getPropertyIndex(m_corbaPropertyBag.seqLongBagNames, i_sPropName, i_locale);
            int nValue = m_corbaPropertyBag.seqLongBagValues[nPropIndex];
            o_propVal.set(nValue);

            bRet = true;
        }

        return bRet;
    }

    public boolean getDate(final String			i_sPropName,
                           final Locale			i_locale, // do we need this to resolve errors?
                           final DateHolder	    o_propVal
                          )
        throws PSSException
    {
        boolean bRet = false;
        if (_hasProperty(m_corbaPropertyBag.seqDateTimeBagNames, i_sPropName))
        {
            int nPropIndex = _getPropertyIndex(m_corbaPropertyBag.seqDateTimeBagNames, i_sPropName, i_locale);

            // Date-times are stored as decimal strings of milliseconds since the epoch. For
            // example, "1500" parses to 1500 and becomes a Date 1.5 seconds after the epoch.
            String sValue = m_corbaPropertyBag.seqDateTimeBagValues[nPropIndex];
            long lValue;
            try
            {
                lValue = Long.parseLong(sValue);
            }
            catch(NumberFormatException except)
            {
                String sMessage = "Invalid number of milliseconds: " + sValue;
                // TODO_RCI: Join a log channel
                PSSException ex = new PSSException(PSSException.ErrorCode.INTERNAL,
                                                   "TODO_MESSAGE",
                                                   "RCI_TODO!",
                                                   sMessage);
                throw ex;
            }

            Date dateValue = new Date(lValue);
            o_propVal.set(dateValue);

            bRet = true;
        }

        return bRet;
    }

    public boolean getPropertyBag(final String		                    i_sPropName,
                                  final Locale			                i_locale,
                                  final IInfoObjectPropertyBag.Holder	o_propVal
                                 )
        throws PSSException
    {
        boolean bRet = false;
        if (_hasProperty(m_corbaPropertyBag.seqPropertyBagBagNames, i_sPropName))
        {
            int nPropIndex = _getPropertyIndex(m_corbaPropertyBag.seqPropertyBagBagNames, i_sPropName, i_locale);

            InfoObjectPropertyBag corbaInnerBag = m_corbaPropertyBag.seqPropertyBagBagValues[nPropIndex];

            // Each call builds a fresh wrapper around the nested struct. A null entry in the
            // values array makes that constructor throw IllegalArgumentException.
            InfoObjectPropertyBagImpl innerBag = new InfoObjectPropertyBagImpl(corbaInnerBag);
            o_propVal.set(innerBag);

            bRet = true;
        }

        return bRet;
    }

    //
    // Private Methods
    private static boolean _hasProperty(final String[]  i_sarrPropertyNames,
                                        final String    i_sPropertyName
                                       )
        throws PSSException
    {
        // Runs a linear scan with a case-sensitive equals. The getters run this scan and then
        // _getPropertyIndex, so the names are scanned twice for each successful lookup.
        if (null == i_sarrPropertyNames) throw new IllegalArgumentException("i_sarrPropertyNames is null");
        if (null == i_sPropertyName) throw new IllegalArgumentException("i_sPropertyName is null");

        boolean bRet = false;

        int nNumProps = i_sarrPropertyNames.length;
        for (int nPropIndex = 0; nPropIndex < nNumProps; ++nPropIndex)
        {
            final String sName = i_sarrPropertyNames[nPropIndex];
            // Because the call is made on the requested name, null entries in the array are
            // tolerated and simply never match.
            if (i_sPropertyName.equals(sName))
            {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Returns the position of the first matching name. i_locale is accepted here but not read.
     */
    private static int _getPropertyIndex(final String[] i_sarrPropertyNames,
                                         final String   i_sPropertyName,
                                         final Locale   i_locale
                                         )
        throws PSSException
    {
        if (null == i_sarrPropertyNames) throw new IllegalArgumentException("i_sarrPropertyNames is null");
        if (null == i_sPropertyName) throw new IllegalArgumentException("i_sPropertyName is null");

        int nRet = -1;

        int nNumProps = i_sarrPropertyNames.length;
        // The loop counter doubles as the result. A match breaks out with nRet at that index,
        // while a miss runs nRet up to nNumProps, for example 3 for a three-name array.
        for (nRet = 0; nRet < nNumProps; ++nRet)
        {
            final String sName = i_sarrPropertyNames[nRet];
            if (i_sPropertyName.equals(sName))
            {
                break;
            }
        }

        // A miss leaves nRet equal to nNumProps and ends in an INTERNAL PSSException. The getters
        // call this method only after _hasProperty has found the name.
        if (nRet < 0 || nRet >= nNumProps)
        {
            // Property was not found in property bag
            // TODO: Resolve i_locale into message.
            String sMessage = "Property was not found in property bag";

            // TODO_RCI: Join a log channel
            PSSException ex = new PSSException(PSSException.ErrorCode.INTERNAL,
                                               "TODO_MESSAGE",
                                               "RCI_TODO!",
                                               sMessage);

            throw ex;
        }

        return nRet;
    }
}
