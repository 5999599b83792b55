package com.torvevia.customds.common;

/**
 * an enumeration that represents the deployment context of the data source
 */
public enum DeploymentContext 
{
	/**
	 * fromType matches against these int values, so they must stay distinct.
	 */
	UNDEFINED(0),
	ENTERPRISE(1),
	DESKTOP(2);

	/**
	 * Make the constructor private
	 */
	private DeploymentContext(int val) 
	{
		iValue = val;
	}

	private final int iValue;

	/**
	 * Accessor to get the integer value from the enumeration item.
	 * 
	 */
	public final int getValue() 
	{
		return iValue;
	}

	/**
	 * returns the enum for the int corresponding to the deployment context
	 * @param contextType
	 */
	public static DeploymentContext fromType(int contextType) 
	{
		DeploymentContext[] contextTypes = DeploymentContext.values();
		DeploymentContext context;
		for (int i = 0; i < contextTypes.length; i++) 
		{
			context = contextTypes[i];
			if (context.getValue() == contextType) 
			{
				return context;
			}
		}

		// Any value without a matching constant, for example 7, maps to UNDEFINED instead of
		// throwing.
		return UNDEFINED;
	}
}
