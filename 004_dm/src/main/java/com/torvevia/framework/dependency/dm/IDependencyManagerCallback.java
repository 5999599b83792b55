package com.torvevia.framework.dependency.dm;

/**
 * Implemented by the client and set through IDependencyManagerOptions; DM calls it after finishing
 * the client's work.
 */
public interface  IDependencyManagerCallback
{
	/**
	 * This method will be called by DM after finished the work given by client.
	 * 
	 * @param result the result to client
	 */
	public void onFinish(String result);
}
