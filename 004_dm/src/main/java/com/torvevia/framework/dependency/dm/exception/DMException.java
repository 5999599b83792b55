package com.torvevia.framework.dependency.dm.exception;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;

import java.util.Locale;

/**
 * This class is the base class for all DM related exceptions
 */
public abstract class DMException extends CheckedException
{
	
    /**
     * Creates a mapping of a throwable
     * @param e the throwable to map.
     * @return the DMException.
     */
    public static DMException map(Throwable e)
    {
        // A DMException is returned as is so it is never wrapped twice; any other throwable,
        // checked or unchecked, becomes an ExceptionWrapper.
        if (e instanceof DMException)
        {
            // already mapped.
            return (DMException) e;
        }
        else
        {
            //generic mapper - use the default wrapper constructor.
            return new ExceptionWrapper(e);
        }
    }
    
    /**
     * Default constructor.
     */
    public DMException()
	{
		// Passes null for the leading argument and the cause, with an empty parameter array.
		super(null, new Object[0], null);
	}
	
    /**
     * @param params the parameters for formatting the exception message
     */
    public DMException(Object[] params)
	{
		// No cause is recorded; use the two-argument form to keep one.
		super(null, params, null);
	}
	
    /**
     * @param params the parameters for formatting the exception message
     * @param cause the cause of the exception
     */
    public DMException(Object[] params, Throwable cause)
	{
		// Same as above but keeps the cause for getCause().
		super(null, params, cause);	 
	}
	
    /**
     * @param productName product name
     * @param idString identifier for the exception (not the error code).
     * @param params the parameters for formatting the exception message
     */
    public DMException(String productName, String idString, Object[] params)
	{
		// idString identifies the exception and is not the error code; use the five-argument form
		// to give both.
		super(productName, idString, params);
	}
	
    /**
     * @param productName product name
     * @param idString identifier for the exception (not the error code).
     * @param params the parameters for formatting the exception message
     * @param cause the cause of the exception
     */
    public DMException(String productName, String idString, Object[] params, Throwable cause)
	{
		super(productName, idString, params, cause);	 
	}
    
	/**
     * @param errorCode The Error code string.
     * @param params a possibly <code>null</code> array of parameters that will be *some how* 
     *                formatted and replace parameterized strings.
     * @param cause The cause of the exception.
     */
    public DMException(String errorCode, Object[] params, Exception cause)
    {
        // The first argument here is the error code, not a product name as in the overloads with
        // two leading strings.
        super(errorCode, params, cause);
    }
    
    /**
     * @param productName product name
     * @param idString identifier for the exception (not the error code).
     * @param errorCode The Error code string.
     * @param params a possibly <code>null</code> array of parameters that will be *some how* 
     *                formatted and replace parameterized strings.
     * @param cause The cause of the exception.
     */
	public DMException(String productName, String idString, String errorCode, Object[] params, Throwable cause)
	{
		super( productName, idString, errorCode, params, cause);
	}


	/**
     * Exception Wrapper
     */
    public static class ExceptionWrapper extends DMException
    {
        /**
         * Creates a new ExceptionWrapper with the Throwable as cause.
         * 
         * @param cause The Throwable that needs to be wrapped.
         */
        public ExceptionWrapper(Throwable cause)
        {
            // Empty parameters, because all text and codes come from the cause.
            super(new Object[0], cause);
        }
        
        /**
         * @see IException#getErrorCodeString()
         */
        public String getErrorCodeString()
        {
            // Only an IException cause supplies its own error code; any other cause falls back to
            // this exception's code.
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException) t;
                return bobjException.getErrorCodeString();
            }
            return super.getErrorCodeString();
        }
     
        /**
		 * @see IException#getMessage()
		 */
		public String getMessage()
		{
			// Unlike the other accessors, this always takes the message from the cause, whatever
			// its type.
			return getCause().getMessage();
		}
        
		/**
		 * @see IException#getMessage(Locale)
		 */
		public String getMessage(Locale locale)
		{
			// Localised text comes from the cause only if it is an IException.
			Throwable t = getCause();
			if (t instanceof IException)
			{
				IException bobjException = (IException) t;
				return bobjException.getMessage(locale);
			}
			return super.getMessage(locale);
		}
   
		/**
		 * @see IException#getDetailMessage()
		 */
		public String getDetailMessage()
		{
			Throwable t = getCause();
			if (t instanceof IException)
			{
				IException bobjException = (IException) t;
				return bobjException.getDetailMessage();
			}
			return super.getDetailMessage();
		}
     
		  /**
		 * @see IException#getDetailMessage(Locale)
		 */
		public String getDetailMessage( Locale locale )
		{
			Throwable t = getCause();
			if( t instanceof IException)
			{
			IException bobjException = (IException) t;
			 return bobjException.getDetailMessage(locale);
			}
		 return super.getDetailMessage(locale);
		}
        /**
         * Serializes the wrapped exception if it is an IException,
         * otherwise this exception.
         * 
         * @return A string indicating the
         *         exception message.
         * @see IException#serialize()
         */
        public String serialize()
        {
            // The serialized form is the wrapped IException's, so its original error survives;
            // otherwise this wrapper is serialized.
            Throwable t = getCause();
            if (t instanceof IException)
            {
                IException bobjException = (IException)t;
                return bobjException.serialize();
            }
            return super.serialize();
        }
    }
	
    /**
      * @see java.lang.Throwable#getCause()
      */
	  public Throwable getCause()
	  {
		 // These overrides only forward to CheckedException and add no behaviour of their own.
		 return super.getCause();
	  }
     
     
     /**
      * @see IException#getMessage(Locale)
      */
     public  String getMessage( Locale locale )
	  {
		 return super.getMessage( locale );         
	  }
     
     
     /**
      * @see IException#getMessage()
      */
     public String getMessage()
	  {
		 return super.getMessage();
	  }         
     
     
     /**
      * @see java.lang.Object#toString()
      */
     public String toString()
	  {
		 return super.toString();           
	  }
    
     /**
      * @see IException#getDetailMessage()
      */
     public String getDetailMessage()
	  {
     	 return super.getDetailMessage();          
	  }
    
    /**
      * @see IException#getDetailMessage(Locale)
      */
     public String getDetailMessage( Locale locale )
	  {
     	 return super.getDetailMessage( locale);                   
	  }
    
     /**
      * @see IException#serialize()
      */
     public String serialize()
	  {
     	 return super.serialize();           
	  }
    
     /**
      * @see IException#getErrorCodeString()
      */
     public String getErrorCodeString()
	  {
         return super.getErrorCodeString();  
	  }
	
}
