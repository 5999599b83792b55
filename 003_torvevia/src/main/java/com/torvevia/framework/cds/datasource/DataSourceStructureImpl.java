/*
 * Keeps the columns of one data source as an ordered list of ObjectInfo entries and serves them by
 * name, as an array, or as ColumnSpec values. The list is private and filled only through
 * addObject, which drops nulls, so every stored entry is non-null and kept in insertion order.
 * getColumnSpecs maps each entry's name and type to a ColumnSpec in that same order.
 */
package com.torvevia.framework.cds.datasource;

import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.exception.DataSourceException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is an implementation of a data source structure. It holds the
 * objects of a data source.
 *
 */
public class DataSourceStructureImpl implements DataSourceStructure
{
    private Vector<ObjectInfo> objects = null;
    private DataSourceInfo dsInfo = null;
    
    /**
     * Create a instance of a data source structure with a data source
     * descriptor.
     */
    public DataSourceStructureImpl(DataSourceInfo descriptor)
    {
        dsInfo = descriptor;
        objects = new Vector<ObjectInfo>();
    }
    
    /**
     * @see DataSourceStructure#getDataSourceInfo()
     */
    public DataSourceInfo getDataSourceInfo()
    {
        return dsInfo;
    }
    
    /**
     * @see DataSourceStructure#getObject(java.lang.String)
     */    
    public ObjectInfo getObject(String name)
    {
        // Scans in insertion order and skips entries with a null name, so with both "Sales" and
        // "SALES" added the earlier one is returned. A null name argument makes equalsIgnoreCase
        // false for every entry, so the result is null.
        Iterator<ObjectInfo> iter = objects.iterator();        
        while (iter.hasNext())
        {
            ObjectInfo objInfo =  iter.next();
            if (objInfo != null && objInfo.getName() != null)
            {
                if (objInfo.getName().equalsIgnoreCase(name))
                {
                    return objInfo;
                }
            }
        }    
        return null;
    }

    /**
     * @see DataSourceStructure#addObject(ObjectInfo)
     */    
    public void addObject(ObjectInfo objInfo)
    {
        if (objInfo == null)
        {
            return;
        }
        objects.add(objInfo);
    }

    /**
     * @see DataSourceStructure#getObjects()
     */    
    public ObjectInfo[] getObjects()
    {
        // Each call builds a new array, so reordering it leaves the list unchanged, though the
        // elements are the same objects.
        return objects.toArray(new ObjectInfo[objects.size()]);          
    }
   
    /**
     * 
     * @see DataSourceStructure#getColumnSpecs()
     */
    public Collection<ColumnSpec> getColumnSpecs() throws DataSourceException 
    {
        Collection<ColumnSpec> specs = new Vector<ColumnSpec>();
        Iterator<ObjectInfo> iter = objects.iterator();
        while (iter.hasNext())
        {
            ObjectInfo obj =  iter.next();
            if ((obj == null) || (obj.getName() == null))
            {
                // A single entry with a null name aborts the whole conversion with
                // NullPointerException, not DataSourceException, so callers get no partial
                // collection.
                throw new NullPointerException("Object or Object name is null");
            }
            ColumnSpec spec = new ColumnSpec(obj.getName(), obj.getType());
            specs.add(spec);
        }
        return specs;
    }
}
