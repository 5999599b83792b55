/*
 * Describes one configuration property: a fixed key with no setter, the names it goes by in stored
 * configuration, on the command line and in a registry, and a default value.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

public interface IConfigPropertyInfo
{
	String getPropertyKey();				
    
	void setStoredConfigurationName(
			String value);
	String getStoredConfigurationName();		
	
	void setCommandLineArgumentName(
			String value);
	String getCommandLineArgumentName();
	
	void setRegistryKeyName(
			String value);
	String getRegistryKeyName();		
	
	void setDefaultValue(
			IConfigPropertyValue value);
	IConfigPropertyValue getDefaultValue();
	
    // -------------- New config property value factory methods -----------------------------
    IConfigPropertyValue.IStringValue newConfigPropertyValue(String value);
    /**
     * The argument type picks the overload at compile time, so 5 selects this int form and 5.0 the
     * double form below; any of the three results can be given to setDefaultValue.
     */
    IConfigPropertyValue.IIntValue newConfigPropertyValue(int value);
    IConfigPropertyValue.IDoubleValue newConfigPropertyValue(double value);
    
}
