package com.torvevia.framework.cds.datasource;

import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.ObjectTypes;

/**
 * 
 * This is an implementation of object info. It describes a single
 * column with its name, type and qualification.
 * 
 *
 */
public class ObjectInfoImpl implements ObjectInfo
{
    private String objectName = "";
    private int objectQualification = ObjectQualification.UNDEFINED;
    /**
     * Before populate, the type is STRING while the qualification stays UNDEFINED. setType does not
     * update the qualification.
     */
    int objectType = ObjectTypes.STRING;
    
    /**
     * @see ObjectInfo#getName()
     */
    public String getName()
    {
        return objectName;
    }

    /**
     * Set the name of the object
     * @param name name of the object
     */
    public void setName(String name)
    {
        objectName = name;
    }

    /**
     * @see ObjectInfo#getQualification()
     */    
    public int getQualification()
    {
        return objectQualification;
    }
    
    /**
     * Set the qualification of the object
     * @see ObjectQualification
     * @param qualification qualification of the object
     */
    public void setQualification(int qualification)
    {
        objectQualification = qualification;
    }
    
    /**
     * Set the type of the object
     * @see ColumnSpec
     */
    public void setType(int type)
    {
        this.objectType = type;
    }
    
    /**
     * get the type of the object
     * @see ColumnSpec
     */
    public int getType()
    {
    	return this.objectType;
    }
    
	/**
	 * Sets name, type and qualification from the column spec.
	 * @throws Exception
	 */
	public void populate(ColumnSpec columnSpec, DataSourceInfo info) 
        throws Exception 
    {
		// updateQualification reads the column type again itself, so it does not rely on
		// updateObjectType running first.
		this.setName(columnSpec.getColumnName());
        updateObjectType(columnSpec);
        updateQualification(columnSpec);		
	}
       
	public void updateObjectType(ColumnSpec columnSpec)
	    throws Exception
	{
	    objectType = columnSpec.getColumnType();    
    }
    
    private void updateQualification(ColumnSpec columnSpec)
    {
        // After this method the qualification is never UNDEFINED or DETAIL. Type 2 maps to MEASURE
        // (constant 1), and every other type, unknown ones included, maps to DIMENSION (constant
        // 2).
        objectQualification = ObjectQualification.UNDEFINED;
       
        objectType = columnSpec.getColumnType();			
        // a NUMBER column is a measure, all other types are dimensions
        switch (objectType) 
        {
            case ObjectTypes.STRING:
                objectQualification = ObjectQualification.DIMENSION;
                break;
            case ObjectTypes.NUMBER:
                objectQualification = ObjectQualification.MEASURE;
                break;
            case ObjectTypes.DATE:
                objectQualification = ObjectQualification.DIMENSION;
                break;
            default:
                objectQualification = ObjectQualification.DIMENSION;
                break;        	
        }
    }
}
