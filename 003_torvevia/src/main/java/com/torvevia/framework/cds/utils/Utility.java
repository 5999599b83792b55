/*
 * Reads the reserved framework keys from a data source parameter map, separates user extension
 * parameters from those system keys, and finds the shared classes directory from JVM system
 * properties. The directory is cached in a static field after the first non-null lookup.
 */
package com.torvevia.framework.cds.utils;

import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utility {

  /**
   * Stays null until a lookup finds a property, so an unset directory is looked up again on every
   * call.
   */
  private static String sharedClassesDir = null;
  public Utility() {
    super();
  }

  /**
   * Plain map lookup, so the key match is case-sensitive and an absent key returns null, unlike
   * the case-insensitive check in isSystemParam.
   */
  public static String getDSSubTypeFromParams(Map<String, String> dsParams)
  {
    return dsParams.get("ds.custom.params.cds.dssubtype");
  }

  public static String getDSExtnNameFromParams(Map<String,String> dsParams )
  {
    return dsParams.get("ds.custom.params.cds.dsextnname");
  }

  public static String getDSExtnVerFromParams(Map<String,String> dsParams )
  {
    return dsParams.get("ds.custom.params.cds.dsextnver");
  }

  public static String getDSRefIdFromParams(Map<String,String> dsParams )
  {
    return dsParams.get("ds.custom.params.cds.dsrefid");
  }
  
  /**
   * A null input gives an empty map; the result is a new map, so changes to it leave the input
   * untouched.
   */
  public static Map<String,String> extractExtnParameters(Map<String,String> origMap)
  {
    Map<String,String> extractedMap = new HashMap<String,String>();
    
    if(origMap != null)
    {
      Iterator<Map.Entry<String,String>> origMapIter = origMap.entrySet().iterator();
      while(origMapIter.hasNext())
      {
        Map.Entry<String,String> origMapEntry = origMapIter.next();
        
        // Entries with a null key are skipped, while null values are copied as they are.
        if(origMapEntry!= null && origMapEntry.getKey() != null )
        {
          String origMapKey = origMapEntry.getKey().toString();
          if(isSystemParam(origMapKey) == false)  // Do not include system parameters
            extractedMap.put(origMapKey, origMapEntry.getValue());
        }
      }
    }
    return extractedMap;
  }

  /**
   * Matches twelve fixed keys ignoring case, so "DS.CUSTOM.PARAMS.CONNECT" counts as system; a
   * null key throws NullPointerException.
   */
  public static boolean isSystemParam(String paramKey)
  {
    if(paramKey.equalsIgnoreCase("ds.custom.params.file_path") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.dsextnname") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.dssubtype") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.dsextnver") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.dsrefid") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.source_changed") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.is_file_path_url") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.is_resource_based") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.subtype") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.daext_clsid") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.connect") )
      return true;
    if( paramKey.equalsIgnoreCase("ds.custom.params.cds.ds_edit_params") )
      return true;
    return false;
  }

  public static String getSharedClassesDir() {
    if (sharedClassesDir != null) {
      return sharedClassesDir;
    }
    
    // The first property wins; the second is read only when the first is absent, not when it is
    // empty.
    sharedClassesDir = System.getProperties().getProperty("bo_cluster.common_classes_dir");
    if (sharedClassesDir == null) {
      sharedClassesDir = System.getProperties().getProperty("boe.common.dir");
    }
    // An empty value is still cached and returned, so the warning is logged once, while a null
    // result warns again on each call.
    if (sharedClassesDir == null || sharedClassesDir.length() == 0) {
      CDSLogHelper.logWarn(Utility.class,
          "System property bo_cluster.common_classes_dir or boe.common.dir not set...");
    }
    
    CDSLogHelper.logInfo(Utility.class,  "Shared Classes Dir:" + sharedClassesDir);
    return sharedClassesDir;
  }

}
