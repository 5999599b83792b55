package com.torvevia.framework.dependency.dm;

/**
 * options for DependencyManager
 */
public interface IDependencyManagerOptions
{
	/**
	 * Get the callback function of client to get finish result
	 * 
	 * @return callback object of client
	 */
	public IDependencyManagerCallback getCallback();
	
	/**
	 * Set the callback function for client to get finish result
	 * 
	 * @param callback  the callback object of client
	 */
	public void setCallback(IDependencyManagerCallback callback);
	
	/**
	 * Get the thread pool size
	 * @return the thread pool size
	 */
	public int getThreadPoolSize();
	
	/**
	 * Set the thread pool size
	 * @param tpSize the thread pool size
	 */
	public void setThreadPoolSize(int tpSize);
}
