/*
 * Exposes a CORBA InternalInfrastructureResult, held inside a holder, as a writable
 * IInternalInfrastructureResult so processing code can fill in the reply. Every accessor reads or
 * writes m_real.value directly, so the holder that was passed in is itself the output.
 * createInfraResult must run first, or the holder's value must be set some other way. It installs
 * a new struct with empty strings, an empty audit event array and default document properties,
 * then returns the wrapper. Optional fields pair a value with a bHas flag, and the setters keep
 * the two in step.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResult;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResultHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

public class InternalInfrastructureResultImpl
    implements IInternalInfrastructureResult
{
    /**
     * The holder is shared with whoever created it. If another owner replaces holder.value, this
     * wrapper then reads and writes the new struct.
     */
    private InternalInfrastructureResultHolder m_real = null;
    
    public InternalInfrastructureResultImpl(final InternalInfrastructureResultHolder    i_real)
    {
        m_real = i_real;
    }
    
    public void setIsWorkingInBackground(final boolean  i_bWorkBg)
    {
        m_real.value.bIsWorkingInBackground = i_bWorkBg;
    }
    
    public boolean getIsWorkingInBackground()
    {
        return m_real.value.bIsWorkingInBackground;
    }
    
    public void     setRequestStateCookie(final String  i_sRequestStateCookie)
    {
        m_real.value.sRequestStateCookie = i_sRequestStateCookie;
    }
    
    public String   getRequestStateCookie()
    {
        return m_real.value.sRequestStateCookie ;
    }
    
    public void     setOpenDocumentStageInputVersion(final String   i_OpenDocumentStageInputVer)
    {
        // A null version only clears bHasOpenDocumentStageInputVersion. The string field keeps its
        // earlier value, which is "" right after createInfraResult, so readers should check the
        // flag.
        if (null != i_OpenDocumentStageInputVer)
        {
            m_real.value.sOpenDocumentStageInputVersion = i_OpenDocumentStageInputVer;
            m_real.value.bHasOpenDocumentStageInputVersion = true;
        }
        else
        {
            m_real.value.bHasOpenDocumentStageInputVersion = false;
        }
    }
    
    public String   getOpenDocumentStageInputVersion()
    {
        // Returns the stored string even when bHasOpenDocumentStageInputVersion is false.
        return m_real.value.sOpenDocumentStageInputVersion;
    }
    
    public void     setDataStageInputVersion(final String   i_DataStageInputVer)
    {
        // Follows the same flag-plus-value scheme as the open-document version: null clears only
        // the flag.
        if (null != i_DataStageInputVer)
        {
            m_real.value.bHasDataStageInputVersion = true;
            m_real.value.sDataStageInputVersion = i_DataStageInputVer;
        }
        else
        {
            m_real.value.bHasDataStageInputVersion = false;
        }
    }
    
    public String   getDataStageInputVersion()
    {
        return m_real.value.sDataStageInputVersion;
    }
    
    public void     setAnalysisStageInputVersion(final String   i_AnalysisStageInputVer)
    {
        // Follows the same scheme, so a null argument leaves sAnalysisStageInputVersion as it was.
        if (null != i_AnalysisStageInputVer)
        {
            m_real.value.bHasAnalysisStageInputVersion = true;
            m_real.value.sAnalysisStageInputVersion = i_AnalysisStageInputVer;
        }
        else
        {
            m_real.value.bHasAnalysisStageInputVersion = false;
        }
    }
    
    public String   getAnalysisStageInputVersion()
    {
        return m_real.value.sAnalysisStageInputVersion;
    }
    
    public void     setUserSpecificProperty(final String   i_UserSpecificProperty)
    {
        // Follows the same scheme, so a null argument leaves sUserSpecificProperty as it was.
        if (null != i_UserSpecificProperty)
        {
            m_real.value.bHasUserSpecificProperty = true;
            m_real.value.sUserSpecificProperty = i_UserSpecificProperty;
        }
        else
        {
            m_real.value.bHasUserSpecificProperty = false;
        }
    }
    
    public String   getUserSpecificProperty()
    {
        return m_real.value.sUserSpecificProperty;
    }
    
    public void     setDocumentProperties(final IDocumentProperties     i_documentProperties)
    {
        if (null != i_documentProperties)
        {
            m_real.value.bHasDocumentProperties = true; 
            
            // The incoming properties are passed to copyFrom of a fresh DocumentPropertiesImpl,
            // and only that object's internal struct is stored. The caller's object itself is not
            // kept in the result.
            DocumentPropertiesImpl  documentProperties = new DocumentPropertiesImpl();
            documentProperties.copyFrom(i_documentProperties);                
            m_real.value.documentProperties = documentProperties.getInternalDocumentProperties();
        }
        else
        {
            // Clearing only resets the flag, so the previously stored properties struct stays in
            // place.
            m_real.value.bHasDocumentProperties = false;
        }
    }

    public IDocumentProperties  getDocumentProperties()
    {
        // Builds a new wrapper on each call over the current struct, whether or not
        // bHasDocumentProperties is set. After createInfraResult this is the default struct.
        return new DocumentPropertiesImpl(m_real.value.documentProperties);
    }   
            
    public void     setClientCouldGetDesiredDataFreshness(final boolean i_bCouldGet)
    {
    }
    
    public boolean  getClientCouldGetDesiredDataFreshness()
    {
        // We are not populating it from the CORBA result set any way....
        return true;
    }
    
    public void     setDocumentProcessorIsWillingToBeClosed(final boolean i_bDocProcessorCouldBeClosed)
    {
        m_real.value.bDocumentProcessorIsWillingToBeClosed = i_bDocProcessorCouldBeClosed;
    }
    
    public boolean  getDocumentProcessorIsWillingToBeClosed()
    {
        return m_real.value.bDocumentProcessorIsWillingToBeClosed;
    }
    
    public void     setRequestHasFailed(final boolean i_bRequestHasFailed)
    {
        m_real.value.bRequestHasFailed = i_bRequestHasFailed;
    }
    
    public boolean  getRequestHasFailed()
    {
        return m_real.value.bRequestHasFailed;
    }
    
    public void     setDocumentProcessorHasFailed(final boolean  i_bDocumentProcessorHasFailed)
    {
        m_real.value.bDocumentProcessorHasFailed = i_bDocumentProcessorHasFailed;
    }
    
    public boolean  getDocumentProcessorHasFailed()
    {
        return m_real.value.bDocumentProcessorHasFailed;
    }
    
    public void     setAuditEvents(final IAuditEvents   i_auditEvents)
    {
        // Null is rejected with an IllegalArgumentException that carries no message.
        if (null == i_auditEvents) throw new IllegalArgumentException();
        
        // The translation helper turns the interface-level events into the AuditEvent array that
        // the struct holds.
        m_real.value.auditEvents = AuditEventsTranslationHelper.getCORBAAuditEvents(i_auditEvents);
    }
    
    public IAuditEvents getAuditEvents()
    {
        IAuditEvents retAuditEvents = AuditEventsTranslationHelper.getAuditEvents(m_real.value.auditEvents);
        return retAuditEvents;
    }
    

    public static IInternalInfrastructureResult createInfraResult(final InternalInfrastructureResultHolder   i_internalRes)
    {
        // Replaces any struct already in the holder, so any values set before this call are
        // discarded.
        i_internalRes.value = new InternalInfrastructureResult(); // IMPORTANT: data structures initialization.
        
        // Strings and the audit array start as empty values rather than null. This way every
        // reference field holds a value whichever setters run later, as CORBA marshalling requires
        // for strings and sequences.
        i_internalRes.value.sOpenDocumentStageInputVersion = "";
        i_internalRes.value.sDataStageInputVersion = "";
        i_internalRes.value.sAnalysisStageInputVersion = "";
        i_internalRes.value.sRequestStateCookie = "";
        i_internalRes.value.sUserSpecificProperty = "";
        i_internalRes.value.auditEvents = new AuditEvent[0];
        
        // Default document properties come from a new empty DocumentPropertiesImpl, so
        // getDocumentProperties has a struct to wrap even if setDocumentProperties is never
        // called.
        i_internalRes.value.documentProperties = new DocumentPropertiesImpl().getInternalDocumentProperties();
                
        IInternalInfrastructureResult iRes = new InternalInfrastructureResultImpl(i_internalRes);
        return iRes;
    }
}
