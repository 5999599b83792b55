package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

/**
 * Class to rethrow an exception as an unchecked one.
 */
public class ExceptionRethrower 
{
	/**
	 * This method rethrows the given exception. Runtime exceptions
	 * and errors are rethrown as is; any other exception is wrapped
	 * in a new <code>RuntimeException</code>.
	 */
	public static void rethrow (Throwable i_except) 
	{
		// Every branch throws, so this never returns normally. A null argument reaches the last
		// branch and is wrapped with a null cause.
		if (i_except instanceof RuntimeException) 
		{
		    throw (RuntimeException) i_except;
		} 
		else if (i_except instanceof Error) 
		{
		    throw (Error) i_except;
		} 
		else 
		{
		    throw new RuntimeException("Unknown exception", i_except);
		}
	}
}
