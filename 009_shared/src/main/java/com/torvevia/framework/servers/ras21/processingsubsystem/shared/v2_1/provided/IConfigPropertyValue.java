/*
 * Common base for configuration values, with one subinterface per type: string, int or double.
 * Each reads its value for a requested locale and may throw PSSException. A caller holding the
 * base type must find the subinterface before it can read anything.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;

public interface IConfigPropertyValue
{		
	interface IStringValue extends IConfigPropertyValue
	{
	    String getValue(Locale requestedLocale) throws PSSException;
	}	
	
	interface IIntValue extends IConfigPropertyValue
	{
	    int getValue(Locale requestedLocale) throws PSSException;
	}	
	
	interface IDoubleValue extends IConfigPropertyValue
	{
		double getValue(Locale requestedLocale) throws PSSException;
	}
}
