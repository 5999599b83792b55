package com.torvevia.framework.cds.datasource;

import com.torvevia.customds.common.ColumnSpec;

/**
 * An object info describes a single column of a data source.
 *
 */
public interface ObjectInfo 
{
    /**
     * Get the data source item's name.
     *
     * @return the data source item's name.
     */
    public String getName();
    
    /**
     * Get the column type of the item.
     * @see ColumnSpec
     */
    public int getType();
    
    /**
     * @see ObjectQualification
     */
    public int getQualification();
    
    /**
     * Can be used to populate the info for an object from a column spec.
     */
    public void populate(ColumnSpec columnSpec, DataSourceInfo info) 
        throws Exception;
}
