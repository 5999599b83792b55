/*
 * Declares a node in a configuration validation tree. Children are reached by name, and each node
 * holds a property value together with a validity flag and a restart-required flag. Every accessor
 * takes the requested locale and may throw PSSException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;

public interface IConfigValidationNode
{
	/**
	 * Each name returned here is of the kind getChildNode accepts as childNodeName.
	 */
	String[] getChildNodeNames(
			Locale requestedLocale) throws PSSException;

	IConfigValidationNode getChildNode(
			String childNodeName,
			Locale requestedLocale)	throws PSSException;

	void setConfigPropertyValue(
			IConfigPropertyValue value, 
			Locale requestedLocale) throws PSSException;
	IConfigPropertyValue getConfigPropertyValue(
			Locale requestedLocale) throws PSSException;
	
	void setIsValid(
			boolean value, 
			Locale requestedLocale) throws PSSException;
	boolean getIsValid(
			Locale requestedLocale) throws PSSException;
	
	void setRequiresRestart(
			boolean value, 
			Locale requestedLocale) throws PSSException;
	boolean getRequiresRestart(
			Locale requestedLocale) throws PSSException;

    /**
     * These create typed values of the kind setConfigPropertyValue accepts, with the overload
     * chosen at compile time by the argument type, for example 2.5 selects the double form.
     */
    public IConfigPropertyValue.IStringValue newConfigPropertyValue(String value);
    public IConfigPropertyValue.IIntValue newConfigPropertyValue(int value);
    public IConfigPropertyValue.IDoubleValue newConfigPropertyValue(double value);    
}
