package com.torvevia.framework.cds.datasource;

import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.exception.DataSourceException;

import java.util.Collection;

/**
 * This interface defines the structure of any data source. It provides
 * ways of adding information about different objects that may be
 * available in the data source.
 */
public interface DataSourceStructure 
{
    /**
     * Get the data source info this structure belongs to.
     */
    public DataSourceInfo getDataSourceInfo();

    /**
     * Get the object for the given object name.
     */
    public ObjectInfo getObject(final String objName);

    /**
     * Retrieve all objects present at this level.
     */
    public ObjectInfo[] getObjects();

    /**
     * Add objects to the current object list.
     */
    public void addObject(final ObjectInfo obj);
    
     /**
     * Get a column spec for each object.
     * @throws DataSourceException
     */
    public Collection<ColumnSpec> getColumnSpecs() throws DataSourceException;
}
