package com.torvevia.framework.cds.corba;

/**
 * <p>
 * Singleton holding the swap and cleanup timeout settings.
 * </p>
 */
public final class CustomDataSourceConfiguration 
{
	/**
	 * attribute that stores a CustomDataSourceConfiguration singleton object
	 */
	private static final CustomDataSourceConfiguration INSTANCE = new CustomDataSourceConfiguration(); 
	
	/**
	 * static method that allows subscribers to get access to the CustomDataSourceConfiguration singleton object
	 * @return CustomDataSourceConfiguration object
	 */
	public static CustomDataSourceConfiguration getInstance() { return INSTANCE; }

	/**
	 * attributes that are used as part of SwapTimeout 
	 */
	private int swapTimeout_ = 600000;
	
	/**
	 * attributes that are used as part of CleanUpTimeout
	 */
	private int cleanupTimeout_ = 1200000;
	
	/** 
	 * This method sets the cleanup timeout in miliseconds.
	 * 
	 * @param value - timeout in miliSeconds
	 */
	public void setCleanupTimeout( int value ) { cleanupTimeout_ = value; }
	
	/**
	 * @return the cleanup timeout in miliseconds
	 */
	public int getCleanupTimeout() { return cleanupTimeout_; }
	
	/** 
	 * This method sets the swap timeout in miliseconds.
	 * 
	 * @param value - swapTimeout in miliSeconds
	 */
	public void setSwapTimeout( int value ) { swapTimeout_ = value; }
	
	/**
	 * @return the swap timeout in miliseconds
	 */
	public int getSwapTimeout() { return swapTimeout_; }
}
