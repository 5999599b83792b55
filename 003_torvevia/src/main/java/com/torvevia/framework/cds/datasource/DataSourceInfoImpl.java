package com.torvevia.framework.cds.datasource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This is an implementation of the Data Source info object
 * - needed for storing the data source properties.
 * @see DataSourceInfo 
 */
public class DataSourceInfoImpl implements DataSourceInfo
{
    private String dataSourceId = "";
    private String dataSourceType = null;
    private HashMap<String, String> dataSourceParams = null;    
    
    /**
     * Create a data source info object. 
     *
     */
    public DataSourceInfoImpl(final String dsId, 
                                final String dsType)
    {
        dataSourceParams = new HashMap<String,String>();
        dataSourceId = dsId;
        dataSourceType = dsType;
    }
    
    /**
     * Copy constructor.
     */
    public DataSourceInfoImpl(final DataSourceInfo dsInfo)
    {
         // Fails fast on null. The parameters are copied into a new HashMap, so later additions to
         // either object do not show up in the other.
         if (dsInfo == null)
         {
             throw new IllegalArgumentException("DataSourceInfo is null");
         }
        dataSourceParams = new HashMap<String,String>(dsInfo.getDSParams());
        dataSourceId = dsInfo.getDSId();
        dataSourceType = dsInfo.getDSType();
    }
    
    /**
     * Get the Data Source ID
     *
     * @return A Data Source ID
     */
    public String getDSId() 
    {
        return dataSourceId;
    }

    /**
     * Get the data source type
     *
     * @return Data Source type.
     */
    public String getDSType() 
    {
        return dataSourceType;
    }

    
    /**
     * Get the sub-type of CDS
     *
     * @return Sub-type of CDS
     */
    public String getDSExtnSubType() 
    {
        // An absent key reads as "", never null. The same holds for the other extension getters
        // and the two flag getters below.
        String subType = dataSourceParams.get("ds.custom.params.cds.dssubtype");
        if (subType == null) 
        {
            subType = "";
        }
        return subType;
    }

    /**
     * Get the extension name
     *
     * @return Extension name
     */
    public String getDSExtnName() 
    {
        String extnName = dataSourceParams.get("ds.custom.params.cds.dsextnname");
        if (extnName == null) 
        {
            extnName = "";
        }
        return extnName;
    }

    /**
     * Get the extension version
     *
     * @return Extension version
     */                
    public String getDSExtnVer() 
    {
        String extnVer = dataSourceParams.get("ds.custom.params.cds.dsextnver");
        if (extnVer == null) 
        {
            extnVer = "";
        }
        return extnVer;
    }       
    
    /**
     * Get is a file path (URL)
     *
     * @return is file path URL
     */    
    public String isFilePathURL()
    {
        // Returns the raw flag string, or "" when unset. No conversion to boolean happens here.
        String isURL = dataSourceParams.get("ds.custom.params.cds.is_file_path_url");
        if (isURL == null) 
        {
            isURL = "";
        }
        return isURL;
    }
    
    /**
     * Get the flag that signifies whether 
     * the file resource is resource based or not
     *
     * @return resource based
     */
    public String isResourceBased()
    {
        String isResourceBased = dataSourceParams.get("ds.custom.params.cds.is_resource_based");
        
        if (isResourceBased == null) 
        {
            isResourceBased = "";
        }
        return isResourceBased;        
    }

    /**
     * Get a data source param for a key.
     */
    public String getDSParam(String key) 
    {
        return dataSourceParams.get(key);
    }

    /**
     * Get the values of all parameters with the specified prefix.
     */
    public String[] getDSParams(String keyPrefix) 
    {
        // Result order follows HashMap iteration and is unspecified. No match gives an empty
        // array, and a null prefix throws from startsWith. For example, prefix
        // "ds.custom.params.cds." matches the sub-type, name and version keys.
        Vector<String> family = new Vector<String>();
        Iterator<Map.Entry<String, String>> iter = dataSourceParams.entrySet().iterator();
        while (iter.hasNext()) 
        {
            Map.Entry<String, String> entry = iter.next();
            if (entry.getKey().startsWith(keyPrefix)) 
            {
                family.add(entry.getValue());
            }
        }
        return family.toArray(new String[family.size()]);
    }

    /**
     * Add a data source param.
     */
    public void addDSParam(String key, String value)
    {
        // A null key or value is dropped silently. An existing key is overwritten.
        if (key != null && value != null) 
        {
            dataSourceParams.put(key, value);
        }
    }
    
    /**
     * clear all data source params.
     */
    public void clearDSParams()
    {
        dataSourceParams.clear();
    }

    /**
     * Get all the parameters that this data layer operates on.
     */
    public Map<String, String> getDSParams() 
    {
        // Returns the live map, not a copy. Writes through it change this object and bypass the
        // null check in addDSParam.
        return dataSourceParams;
    }

    /**
     * Get the source string for valid data source. It may be URL, file 
     * name or any object representing the source of the data.
     *
     * @return the source string
     */
    public String getSource()
    {
        // Unlike the extension getters, a missing file path gives null here.
        return getDSParam("ds.custom.params.file_path");
    }

    /**
     * Adds all the given parameters to this data layer.
     */
    public void addDSParams(Map<String, String> addlParams) 
    {
        if (addlParams != null) 
        {
            // putAll copies entries without the null filtering of addDSParam, and incoming values
            // overwrite existing keys.
            dataSourceParams.putAll(addlParams);
        }
    }
}
