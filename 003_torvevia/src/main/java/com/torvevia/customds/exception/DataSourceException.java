package com.torvevia.customds.exception;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * A DataSourceException may indicates either a business error or an internal error.  For example,
 * invalid query parameter specifications is one example.  In this case the error is of a business
 * nature and not necessarily indicative of a failure in the code. The underlying failure - or 'cause'
 * of the error as it were, may itself be an exception or a throwable.
 */
public class DataSourceException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private int minorErrorCode ;
	
	private int majorErrorCode ; 
	
	private String errMessage = "" ;
	
	private String stackTrace = "" ;
	
	private Throwable throwable ;

	public DataSourceException( String msg, int majorCode, int minorCode ) { 
		// The superclass message is the formatted string, but getMessage() below is overridden to
		// return only msg. For example, ("bad", 4, 7) stores
		// "com.torvevia.customds.exception.DataSourceException : bad (major=4, minor=7)"
		// there, while getMessage() returns "bad".
		super(  format(msg,majorCode,minorCode) ) ;
		this.errMessage = msg ;
		this.majorErrorCode = majorCode ;
		this.minorErrorCode = minorCode ;
	}	
		
	public DataSourceException( Throwable t, String msg, int majorCode, int minorCode ) {
		this( msg, majorCode, minorCode ) ;
		// The cause's stack trace is captured as text once, at construction. A null cause leaves
		// it as "".
		this.stackTrace = getStackTraceAsString(t);		
		this.throwable = t;
	} 
	
	/**
	 * Never returns null. Without a wrapped throwable, this exception itself is returned.
	 */
	public Throwable getException() {
		if (throwable != null) {
			return throwable;
		}
		return this;
	}

	/**
	 * The wrapped throwable takes precedence over any cause held by the superclass.
	 */
	public Throwable getCause() {
		if (throwable != null) {
			return throwable;
		}
		return super.getCause();
	}
	
	private String getStackTraceAsString( Throwable t ) {
		if (t == null) {
			return "" ;
		}
		String stackStr = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);			
			t.printStackTrace(ps);
			baos.flush();
			stackStr = new String(baos.toByteArray(), "UTF-8");			  			
		} catch (Throwable innerT) {
			// If capturing the trace fails, the error is only printed and an empty string is
			// returned.
			innerT.printStackTrace();
		}
		return stackStr;
	}
	
	public String getMessage(boolean withStack) {
		if (!withStack) {
			return errMessage;
		}
		
		// With Stack Trace is requested 
		if (stackTrace != null && !stackTrace.equals("")) {
			return errMessage + "\nStack Trace :\n" + stackTrace;			
		}

		// Reached only when no cause trace was captured. This exception's own trace is rendered
		// here on every call.
		StringBuffer sbErrMsg = new StringBuffer("Message:\n");
		sbErrMsg.append(errMessage);
		sbErrMsg.append("\nStack Trace :\n");
		sbErrMsg.append(getStackTraceAsString(this));
		return sbErrMsg.toString();		
	}

	/**
	 * Returns the raw message, without the class name or the codes.
	 */
	public String getMessage() {
		return getMessage(false);
	}

	public int getMinorCode() {
		return minorErrorCode ;
	}

	public int getMajorCode() {
		return majorErrorCode ;
	}

	public String toString(){
		return format(errMessage, majorErrorCode,minorErrorCode);
	}
	
	public String getStackTraceAsString() {
		return stackTrace ;
	}
	
	private static String format(String errorMessage, int majorCode, int minorCode) {
		return DataSourceException.class.getName() + " : " + errorMessage + " (major=" + majorCode + ", minor=" + minorCode + ")" ;
	}
}
