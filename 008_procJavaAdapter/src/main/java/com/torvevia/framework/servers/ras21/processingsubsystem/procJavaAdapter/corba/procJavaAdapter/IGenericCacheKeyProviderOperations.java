package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Interface definition: IGenericCacheKeyProvider.
 */
public interface IGenericCacheKeyProviderOperations
{

    /**
     * Operation getKey
     * @param document_name
     *        in parameter
     * @param document_data
     *        in parameter
     * @param system_user
     *        in parameter
     * @param error_occurred
     *        inout parameter 
     * @param error_message
     *        inout parameter 
     * @return a java.lang.String
     */
    public java.lang.String getKey(final java.lang.String document_name, final byte[] document_data, final java.lang.String system_user, final BooleanHolder error_occurred, final StringHolder error_message)
        throws PSSAdapterException;

}
