package com.torvevia.framework.cds.corba;

import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

/**
 * <p>
 * Exposes the Custom Data Source timeout settings in seconds, backed by CustomDataSourceConfiguration.
 * </p>
 */
public class CustomDataSourceAdminBean 
{
	/**
	 * Receives the cleanupTimeoutInSecs value and updates the CustomDataSourceConfiguration object with it.
	 * 
	 * @param value 	integer value of cleanupTimeoutInSecs param
	 */
	public void setCleanupTimeoutInSecs( int value ) {
		CDSLogHelper.logInfo(this.getClass(), "setCleanupTimeoutInSecs value = " + value); 	
		// The configuration stores milliseconds. For example, 600 seconds becomes 600000, the
		// default swap timeout.
		CustomDataSourceConfiguration.getInstance().setCleanupTimeout( value * 1000 ); // multiply by 1000/. timeout in miliSecs
	}
	
	/**
	 * @return int		it returns the value of cleanupTimeoutInSecs
	 */
	public int getCleanupTimeoutInSecs() {
		// Integer division truncates, so a stored 1500 ms reads back as 1 second. The default
		// 1200000 ms reads back as 1200.
		return CustomDataSourceConfiguration.getInstance().getCleanupTimeout() / 1000; // stored in miliSecs
	}

	/**
	 * Receives the swapTimeoutInSecs value and updates the CustomDataSourceConfiguration object with it.
	 * 
	 * @param value 	integer value of SwapTimoutInSecs param
	 */
	public void setSwapTimeoutInSecs( int value ) { 
		CDSLogHelper.logInfo(this.getClass(), "setSwapTimeoutInSecs value = " + value );
		// Converts seconds to milliseconds in the same way as the cleanup timeout.
		CustomDataSourceConfiguration.getInstance().setSwapTimeout( value * 1000 ); // multiply by 1000/. timeout in miliSecs 
	}
	
	/**
	 * @return int		it returns the value of swapTimeoutInSecs param
	 */
	public int getSwapTimeoutInSecs() {
		// Truncates to whole seconds. The default 600000 ms reads back as 600.
		return CustomDataSourceConfiguration.getInstance().getSwapTimeout() / 1000; // stored in miliSecs
	}
}
