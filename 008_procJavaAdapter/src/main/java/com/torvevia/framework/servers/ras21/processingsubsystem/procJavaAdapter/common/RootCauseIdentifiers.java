/*
 * Holds a flat set of string constants used as root cause identifiers within the Java adapter.
 * Each constant's value is the same text as its name, so an identifier seen at run time matches
 * the symbol used in code. The constants fall into numbered series grouped by leading digit, and
 * the class has no behaviour.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common;

public class RootCauseIdentifiers {

	/**
	 * Stands apart from the numbered series; like the rest, its value is simply its own name.
	 */
	static public final String R21ADAPTJTODO = "R21ADAPTJTODO" ;
	
	/**
	 * First series, numbered 1000 to 1008 with no gaps; a new entry here should take the next free
	 * number and keep its value equal to its name.
	 */
	static public final String R21ADAPTJ1000 = "R21ADAPTJ1000" ;
	static public final String R21ADAPTJ1001 = "R21ADAPTJ1001" ;
	static public final String R21ADAPTJ1002 = "R21ADAPTJ1002" ;
	static public final String R21ADAPTJ1003 = "R21ADAPTJ1003" ;
	static public final String R21ADAPTJ1004 = "R21ADAPTJ1004" ;
	static public final String R21ADAPTJ1005 = "R21ADAPTJ1005" ;
	static public final String R21ADAPTJ1006 = "R21ADAPTJ1006" ;
	static public final String R21ADAPTJ1007 = "R21ADAPTJ1007" ;
	static public final String R21ADAPTJ1008 = "R21ADAPTJ1008" ;
	
	/**
	 * Second series, 2000 to 2002.
	 */
	static public final String R21ADAPTJ2000 = "R21ADAPTJ2000" ;
	static public final String R21ADAPTJ2001 = "R21ADAPTJ2001" ;
	static public final String R21ADAPTJ2002 = "R21ADAPTJ2002" ;
	
	/**
	 * Largest series, running without gaps from 3000 to 3032.
	 */
	static public final String R21ADAPTJ3000 = "R21ADAPTJ3000" ;
	static public final String R21ADAPTJ3001 = "R21ADAPTJ3001" ;
	static public final String R21ADAPTJ3002 = "R21ADAPTJ3002" ;
	static public final String R21ADAPTJ3003 = "R21ADAPTJ3003" ;
	static public final String R21ADAPTJ3004 = "R21ADAPTJ3004" ;
	static public final String R21ADAPTJ3005 = "R21ADAPTJ3005" ;
	static public final String R21ADAPTJ3006 = "R21ADAPTJ3006" ;
	static public final String R21ADAPTJ3007 = "R21ADAPTJ3007" ;
	static public final String R21ADAPTJ3008 = "R21ADAPTJ3008" ;
	static public final String R21ADAPTJ3009 = "R21ADAPTJ3009" ;
	static public final String R21ADAPTJ3010 = "R21ADAPTJ3010" ;
	static public final String R21ADAPTJ3011 = "R21ADAPTJ3011" ;
	static public final String R21ADAPTJ3012 = "R21ADAPTJ3012" ;
	static public final String R21ADAPTJ3013 = "R21ADAPTJ3013" ;
	static public final String R21ADAPTJ3014 = "R21ADAPTJ3014" ;
	static public final String R21ADAPTJ3015 = "R21ADAPTJ3015" ;
	static public final String R21ADAPTJ3016 = "R21ADAPTJ3016" ;
	static public final String R21ADAPTJ3017 = "R21ADAPTJ3017" ;
	static public final String R21ADAPTJ3018 = "R21ADAPTJ3018" ;
	static public final String R21ADAPTJ3019 = "R21ADAPTJ3019" ;
	static public final String R21ADAPTJ3020 = "R21ADAPTJ3020" ;
	static public final String R21ADAPTJ3021 = "R21ADAPTJ3021" ;
	static public final String R21ADAPTJ3022 = "R21ADAPTJ3022" ;
	static public final String R21ADAPTJ3023 = "R21ADAPTJ3023" ;
	static public final String R21ADAPTJ3024 = "R21ADAPTJ3024" ;
	static public final String R21ADAPTJ3025 = "R21ADAPTJ3025" ;
	static public final String R21ADAPTJ3026 = "R21ADAPTJ3026" ;
	static public final String R21ADAPTJ3027 = "R21ADAPTJ3027" ;
	static public final String R21ADAPTJ3028 = "R21ADAPTJ3028" ;
	static public final String R21ADAPTJ3029 = "R21ADAPTJ3029" ;
	static public final String R21ADAPTJ3030 = "R21ADAPTJ3030" ;
	static public final String R21ADAPTJ3031 = "R21ADAPTJ3031" ;
	static public final String R21ADAPTJ3032 = "R21ADAPTJ3032" ;

	
	/**
	 * Last series, 5000 to 5008. The values are ordinary strings, so code comparing an identifier
	 * that came from elsewhere should use equals rather than reference identity.
	 */
	static public final String R21ADAPTJ5000 = "R21ADAPTJ5000" ;
	static public final String R21ADAPTJ5001 = "R21ADAPTJ5001" ;
	static public final String R21ADAPTJ5002 = "R21ADAPTJ5002" ;
	static public final String R21ADAPTJ5003 = "R21ADAPTJ5003" ;
	static public final String R21ADAPTJ5004 = "R21ADAPTJ5004" ;
	static public final String R21ADAPTJ5005 = "R21ADAPTJ5005" ;
	static public final String R21ADAPTJ5006 = "R21ADAPTJ5006" ;
	static public final String R21ADAPTJ5007 = "R21ADAPTJ5007" ;
	static public final String R21ADAPTJ5008 = "R21ADAPTJ5008" ;

}
