/*
 * Holds the root cause codes as string constants, each equal to its own name.
 * ProcessingSubsystemWrapper passes literals with these values to PSSException; for example,
 * PSSWRAPJ2000 is an unexpected failure in initialize and PSSWRAPJ2001 is initialize called with
 * no wrapped subsystem.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.internal;

/**
 * Root cause identifiers attached to errors raised by the processing subsystem wrapper.
 */
public abstract class RootCauseIdentifiers
{
    /**
     * Because each value repeats its constant name, a code seen in a log can be searched for
     * directly in source.
     */
    public static final String PSSWRAPJ1000 = "PSSWRAPJ1000"; 
    public static final String PSSWRAPJ1001 = "PSSWRAPJ1001"; 
    public static final String PSSWRAPJ1002 = "PSSWRAPJ1002"; 
    public static final String PSSWRAPJ1003 = "PSSWRAPJ1003"; 
    public static final String PSSWRAPJ1004 = "PSSWRAPJ1004"; 
    public static final String PSSWRAPJ1005 = "PSSWRAPJ1005"; 
    public static final String PSSWRAPJ1006 = "PSSWRAPJ1006";

    /**
     * Each 2000-series code used by the wrapper belongs to one method and one failure kind. A new
     * code must stay unique, or reports can no longer be traced to one call site.
     */
    public static final String PSSWRAPJ2000 = "PSSWRAPJ2000"; 
    public static final String PSSWRAPJ2001 = "PSSWRAPJ2001"; 
    public static final String PSSWRAPJ2002 = "PSSWRAPJ2002"; 
    public static final String PSSWRAPJ2003 = "PSSWRAPJ2003"; 
    public static final String PSSWRAPJ2004 = "PSSWRAPJ2004"; 
    public static final String PSSWRAPJ2005 = "PSSWRAPJ2005"; 
    public static final String PSSWRAPJ2006 = "PSSWRAPJ2006"; 
    public static final String PSSWRAPJ2007 = "PSSWRAPJ2007"; 
    public static final String PSSWRAPJ2008 = "PSSWRAPJ2008"; 
    public static final String PSSWRAPJ2009 = "PSSWRAPJ2009"; 
    public static final String PSSWRAPJ2010 = "PSSWRAPJ2010"; 
    public static final String PSSWRAPJ2011 = "PSSWRAPJ2011"; 
    public static final String PSSWRAPJ2012 = "PSSWRAPJ2012"; 
    public static final String PSSWRAPJ2013 = "PSSWRAPJ2013"; 
    public static final String PSSWRAPJ2014 = "PSSWRAPJ2014"; 
    public static final String PSSWRAPJ2015 = "PSSWRAPJ2015"; 
    public static final String PSSWRAPJ2016 = "PSSWRAPJ2016"; 
    public static final String PSSWRAPJ2017 = "PSSWRAPJ2017"; 
    public static final String PSSWRAPJ2018 = "PSSWRAPJ2018"; 
    public static final String PSSWRAPJ2019 = "PSSWRAPJ2019"; 
    public static final String PSSWRAPJ2020 = "PSSWRAPJ2020";
}
