/*
 * Server-side CORBA skeleton for the cache key provider, which exposes the single operation
 * `getKey`. `_invoke` looks up the operation name by binary search and routes a match to
 * `opgetKey`. That handler reads three in arguments and two inout arguments, then calls the
 * abstract `getKey`. The reply carries the returned string followed by the possibly updated inout
 * values, or a marshalled `PSSAdapterException`.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * Interface definition: IGenericCacheKeyProvider.
 */
public abstract class IGenericCacheKeyProviderPOA extends Servant
    implements InvokeHandler, IGenericCacheKeyProviderOperations
{
    /**
     * Repository id list returned unchanged by `_all_interfaces` for every POA and object id.
     */
    static final String[] _ob_ids_ = { 
    "IDL:procJavaAdapter/IGenericCacheKeyProvider:1.0"
     };
 

    /**
     * Method using the POA
     * @return an IGenericCacheKeyProvider reference
     */
    public IGenericCacheKeyProvider _this()
    {
        return IGenericCacheKeyProviderHelper.narrow(super._this_object());
    }
    
    /**
     * Method using the POA
     * @param orb the ORB
     * @return an IGenericCacheKeyProvider reference
     */
    public IGenericCacheKeyProvider _this(ORB orb)
    {
        // Uses the given ORB to obtain the reference, then narrows it to the typed interface or a
        // stub.
        return IGenericCacheKeyProviderHelper.narrow(super._this_object(orb));
    }
    
    /**
     * Return the interfaces repository id
     * @param poa the POA
     * @param oid the object id
     * @return a string array of ID
     */
    public String[] _all_interfaces(final POA poa, final byte[] oid)
    {
        return _ob_ids_;
    }
    
	/**
	 * Dispatch method
	 * @param method the given method
	 * @param input the marshalled request
	 * @param handler the reply handler
	 * @return an OutputStream or null
	 */
	public OutputStream _invoke(final String method, final InputStream input, final ResponseHandler handler)
    {
        // With one entry the search reduces to a single comparison. Any added operation must keep
        // the array sorted and get a matching switch case.
        final String methodNames[] = { "getKey" // 0
    
        };
        int left = 0;
        int right = methodNames.length;
        int index = -1;
        // find method in sorted array
        while (left < right)
        {
            // Example: left=0 and right=1 give cur=0. "getKey" matches and index=0; any other name
            // sets right=0 or left=1, ending with -1.
            int cur = (left + right) / 2;
            int diff = methodNames[cur].compareTo(method);
            if (diff == 0)
            {
                index = cur;
                break;
            }
            if (diff > 0)
            {
                right = cur;
            }
            else
            {
                left = cur + 1;
            }
        }
        switch (index)
        {
        case 0: // getKey
            return opgetKey(input, handler);
        default:
            // Thrown for any operation name other than "getKey".
            throw new BAD_OPERATION();
        }// switch 
	}
	
    private OutputStream opgetKey(final InputStream input, final ResponseHandler handler)
    {
        OutputStream output = null;
        try
        {
            // Reads follow parameter declaration order, which the client side must write
            // identically.
            java.lang.String _document_name = input.read_wstring();
            byte[] _document_data = BinaryBufferHelper.read(input);
            java.lang.String _system_user = input.read_wstring();
            // Inout values are preloaded from the request, so the implementation sees the caller's
            // values and may overwrite them before they are sent back.
            BooleanHolder _error_occurred = new BooleanHolder();
            _error_occurred.value = input.read_boolean();
            StringHolder _error_message = new StringHolder();
            _error_message.value = input.read_wstring();
            java.lang.String _returnValue = this.getKey(_document_name, _document_data, _system_user, _error_occurred, _error_message);
            // Reply layout is the return value first, then the inout parameters in declaration
            // order.
            output = handler.createReply();
            output.write_wstring(_returnValue);
            output.write_boolean(_error_occurred.value);
            output.write_wstring(_error_message.value);
        }
        catch (final PSSAdapterException ex)
        {
            // Only `PSSAdapterException` is converted to an exception reply; other exceptions
            // propagate to the ORB.
            output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(output, ex);
        }
        return output;
    }
}
