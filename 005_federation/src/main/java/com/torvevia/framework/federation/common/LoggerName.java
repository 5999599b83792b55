package com.torvevia.framework.federation.common;

/**
 * Utility to get the name of the federation specific logger for a given class.
 */
public class LoggerName
{
	private static final String LOGGER_PREFIX = 
		"com.torvevia.js.child.federation.";
	
	/**
	 * Returns a logger name that can be used to get a logger from logger
	 * manager.
	 * @param inClass class for which the name should be returned
	 */
	public static String getName(Class inClass)
	{
		String className = inClass.getName();
		// Keeps the text after the last dot, so a nested class keeps its '$'. A class with no
		// package uses its whole name. Example: DependencyFinder gives
		// "com.torvevia.js.child.federation.DependencyFinder".
		int index = className.lastIndexOf('.');
		String shortName = index == -1 ? 
			className : className.substring(index + 1);
		
		return LOGGER_PREFIX + shortName;
	}
}
