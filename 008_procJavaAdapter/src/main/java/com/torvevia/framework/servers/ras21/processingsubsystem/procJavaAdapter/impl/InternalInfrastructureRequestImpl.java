/*
 * Exposes a CORBA InternalInfrastructureRequest struct as IInternalInfrastructureRequest by
 * reading its public fields on demand. Plain values such as flags, cookies, file names, serialized
 * sessions and the trace identifier are returned as stored. The locale string is converted through
 * LocaleHelper, and the document identifier and the two query-result property bags are wrapped in
 * adapter classes on each call.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.LocaleHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;

import java.util.Locale;

public class InternalInfrastructureRequestImpl
    implements IInternalInfrastructureRequest
{
    /**
     * The constructor does not check this for null. Every getter dereferences it, so a null struct
     * shows up as a NullPointerException on the first getter call.
     */
    private InternalInfrastructureRequest   m_real = null;

    public InternalInfrastructureRequestImpl(final InternalInfrastructureRequest i_real)
    {
        m_real = i_real;
    }

    public Locale getLocale()
    {
        // Parsed as every other locale string of the adapter; a null sLocale gives the default.
        Locale ret = LocaleHelper.getLocale(m_real.sLocale);
        return ret;
    }

    public long getRequestTraceIdentifier()
    {
        return m_real.nRequestTraceIdentifier;
    }

    public IDocumentIdentifier getDocumentIdentifier()
    {
        DocumentIdentifier obDocumentId = m_real.documentIdentifier;
        // A new wrapper is built on each call, so two calls return distinct identifier objects
        // over the same struct.
        IDocumentIdentifier retDocumentId = new DocumentIdentifierImpl(obDocumentId);

        return retDocumentId;
    }

    public String getTemporaryDocumentFileName()
    {
        return m_real.sTemporaryFileName;
    }

    public String getSerializedUserSession()
    {
        return m_real.sSerializedUserSession;
    }

    public String getSerializedServerSession()
    {
        return m_real.sSerializedServerSession;
    }

    public IInfoObjectPropertyBag getUserQueryResults()
    {
        // Each call wraps the struct's bag in a new InfoObjectPropertyBagImpl. That constructor
        // throws IllegalArgumentException if the struct holds no bag.
        return new InfoObjectPropertyBagImpl(m_real.userQueryResults);
    }

    public IInfoObjectPropertyBag getGenericQueryResults()
    {
        // Works the same way as getUserQueryResults, but over the genericQueryResults bag.
        return new InfoObjectPropertyBagImpl(m_real.genericQueryResults);
    }

    public boolean getIsExtractPropertiesRequest()
    {
        return m_real.bIsExtractPropertiesRequest;
    }

    public boolean getExtractLatestInfo()
    {
        return m_real.bExtractLatestInfo;
    }

    public boolean getExtractOpenDocumentStageInputVersion()
    {
        return m_real.bExtractOpenDocumentInputVersion;
    }

    public boolean getExtractDataStageInputVersion()
    {
        return m_real.bExtractDataInputVersion;
    }

    public boolean getExtractAnalysisStageInputVersion()
    {
        return m_real.bExtractAnalysisInputVersion;
    }

    public boolean getExtractDocumentProperties()
    {
        return m_real.bExtractDocumentProperties;
    }

    public boolean getExtractUserSpecificProperty()
    {
        return m_real.bExtractUserSpecificProperty;
    }

    public String getMagicKey()
    {
        return m_real.sMagicKey;
    }

    public String getRequestStateCookie()
    {
        return m_real.sRequestStateCookie;
    }

    public int[] getUserRightsArray()
    {
        // Returns the struct's own array, not a copy, so a caller that writes into it changes what
        // later calls return.
        return m_real.arrUserRights;
    }

    public boolean getUseSavedData()
    {
        return m_real.bUseSavedData;
    }

    public boolean  getRefreshStageOpenDocument()
    {
        return m_real.bRefreshStageOpenDocument;
    }

    public boolean  getRefreshStageData()
    {
        return m_real.bRefreshStageData;
    }

    public boolean  getRefreshStageAnalysis()
    {
        return m_real.bRefreshStageAnalysis;
    }


}
