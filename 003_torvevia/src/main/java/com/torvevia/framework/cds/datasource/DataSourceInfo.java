package com.torvevia.framework.cds.datasource;

import java.util.Map;

/**
 * This is a basic interface for defining Data Source information that
 * must be present in any data source. It provides ways of getting
 * standard properties of data source such as data source id, type,
 * parameters and source.
 */
public interface DataSourceInfo 
{
    /**
     * Get the Data Source ID
     *
     * @return a data source ID
     */
    public String getDSId();

    /**
     * Get the data source type
     *
     * @return data source type.
     */
    public String getDSType();

    /**
     * Get the sub-type of CDS
     *
     * @return Sub-type of CDS
     */
    public String getDSExtnSubType();
    
    /**
     * Get the extension name
     *
     * @return Extension name
     */
    public String getDSExtnName();

    /**
     * Get the extension version
     *
     * @return Extension version
     */
    public String getDSExtnVer();
    
    /**
     * Add a data source param.
     */
    public void addDSParam(String key, String val);

    /**
     * Get a data source param for a key.
     */
    public String getDSParam(String key);

    /**
     * Get the values of all parameters with the specified prefix.
     */
    public String[] getDSParams(String keyPrefix);

    /**
     * Get all the parameters that this data layer operates on.
     */
    public Map<String, String> getDSParams();
    
    /**
     * Adds all the given parameters to this data layer.
     */
    public void addDSParams(Map<String, String> params);
    
    /**
     * Get the source string for valid data source. It may be URL, file 
     * name or any object representing the source of the data.
     * @return the source string
     */
    public String getSource();
}
