package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.PSSException;

import java.util.Locale;

/**
used to provide cache keys for document processing requests
*/
public interface IGenericCacheKeyProvider
{
    /**
    @note to subsystem: generate a key for this request
    @throws PSSException on failure
    */
    public String getKey(
        final String i_sRequestType, 
        final byte[] i_requestBuffer,
        final Locale i_locale) throws PSSException;
}
