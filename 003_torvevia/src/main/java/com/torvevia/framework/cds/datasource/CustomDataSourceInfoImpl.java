package com.torvevia.framework.cds.datasource;

import com.torvevia.customds.common.CustomDataSourceInfo;
import com.torvevia.customds.common.DeploymentContext;
import com.sap.customds.framework.common.internal.utils.CDSUtility;

import java.util.Locale;

/**
 * This is an implementation of CustomDataSourceInfo. It provides
 * information about a custom data source, backed by a DataSourceContext.
 * @see DataSourceContext
 */
public class CustomDataSourceInfoImpl implements CustomDataSourceInfo 
{
    /**
     * Fields default to empty strings, so a null shared classes directory leaves "" in place. The
     * other fields take whatever the constructor is given, null included.
     */
    private String cdsSubType		= "";
    private String cdsExtnName		= "";
    private String cdsExtnVer		= "";
    private String cdsExtnSource	= "";
    private String sharedClassesDir = "";
    
    /**
     * Every context-backed getter below dereferences this field, so a context must be present
     * before they are called. setDSContext replaces null with a default context, but the
     * constructor stores its argument as given.
     */
    private DataSourceContext dsContext;
    
    /**
     * Creates instance of CustomDataSourceInfoImpl with the following
     * parameters
     * @param dsSubType CDS datasource type
     * @param extnName Extension name
     * @param extnVer Extension version
     * @param source CDS extension source string
     * @param dsCtxt Data source context
     * @param sharedClsDir Shared classes directory
     */
    public CustomDataSourceInfoImpl(String dsSubType, 
                                    String extnName, 
                                    String extnVer, 
                                    String source, 
                                    DataSourceContext dsCtxt, 
                                    String sharedClsDir)
    {
        cdsSubType		= dsSubType;
        cdsExtnName		= extnName;
        cdsExtnVer		= extnVer;
        cdsExtnSource   = source;
        dsContext       = dsCtxt;
        // A null directory keeps the empty default and is never passed to removeExtraSlash.
        if (sharedClsDir != null)
        {
            sharedClassesDir = CDSUtility.removeExtraSlash(sharedClsDir);
        }
    }

    /**
     * Get the CDS Data source type in string
     *
     * @return CDS datasource type.
     */    
    public String getDataSourceType() 
    {
        return cdsSubType;
    }
    
    /**
     * Set the CDS Data source type.
     *
     * @param dsSubType CDS datasource type.
     */    
    public void setSubType(String dsSubType)
    {
        cdsSubType = dsSubType;
    }

    /**
     * Get the Extension name.
     *
     * @return Extension name.
     */
    public String getExtensionName() 
    {
        return cdsExtnName;
    }
    
    /**
     * Set the Extension name.
     *
     * @param extnName Extension name.
     */    
    public void setExtnName(String extnName)
    {
        cdsExtnName = extnName;
    }

    /**
     * Get the Extension version.
     *
     * @return Extension version.
     */    
    public String getExtensionVersion() 
    {
        return cdsExtnVer;
    }
    
    /**
     * Set the Extension version.
     *
     * @param extnVer Extension version.
     */    
    public void setExtnVer(String extnVer)
    {
        cdsExtnVer = extnVer;
    }
   
    /**
     * Get the CDS extension source string.
     *
     * @return CDS extension source string.
     */    
    public String getSource() 
    {
        return cdsExtnSource;
    }

    /**
     * Set the CDS extension source string.
     *
     * @param source CDS extension source string.
     */    
    public void setSource(String source) 
    {
        cdsExtnSource = source;
    }
    
    /**
     * Set the data source context; a null context is replaced by a
     * default one.
     *
     * @param dsctxt data source context
     */
    public void setDSContext(DataSourceContext dsctxt)
    {
        if (dsctxt == null)
        {
            this.dsContext = new DataSourceContext();
        }
        else
        {
            this.dsContext = dsctxt;
        }
    }
    
    /**
     * Get the locale of print/report interface
     *
     * @return locale of print/report interface
     */
    public Locale getInterfaceLocale() 
    {
        Locale interfaceLocale = null;
        
        interfaceLocale = dsContext.getInterfaceLocale();
        
        // A null locale in the context falls back to the JVM default, so callers never get null
        // here.
        if (interfaceLocale == null)
        {
            interfaceLocale = Locale.getDefault();
        }
        
        return interfaceLocale;
    }

    /**
     * Get the current session id
     *
     * @return current CE session id
     */    
    public String getCESessionID() 
    {
        // Null in the context reads as an empty string. A non-null id is passed through unchanged.
        if(dsContext.getCESessionID() == null)
        {
            return "";
        }
        return dsContext.getCESessionID();
    } 
    
    /**
     * Get the server path
     *
     * @return server path
     */    
    public String getServerPath() 
    {
        // Same null-to-empty rule as getCESessionID.
        if(dsContext.getServerPath() == null)
        {
            return "";
        }
        return dsContext.getServerPath();
    }      

    /**
     * Get the shared classes directory
     *
     * @return shared classes directory
     */    
    public String getSharedClassesDir() 
    {
        return sharedClassesDir;
    } 
    
    /**
     * Set the shared classes directory; null is ignored.
     *
     * @param clsDir shared classes directory
     */    
    public void setSharedClassesDir(String clsDir) 
    {
        // Null is ignored and the previous directory stays. Other values are normalised by
        // removeExtraSlash, as in the constructor.
        if (clsDir != null)
        {
            sharedClassesDir = CDSUtility.removeExtraSlash(clsDir); 
        }
    } 
    
	/**
	 * DataSourceContext never initialises its deployment context, so a context that was never
	 * given one yields UNDEFINED rather than null.
	 */
	public DeploymentContext getDeploymentContext() 
    {
        if (dsContext.getDeploymentContext() == null)
        {
            return DeploymentContext.UNDEFINED;
        }
        else
        {
            return dsContext.getDeploymentContext();
        }
    }

	public String getClientName() 
    {
        // Null maps to an empty string. A fresh DataSourceContext already starts with an empty
        // client name.
        if (dsContext.getClientName() == null)
        {
            return "";
        }
        else
        {
            return dsContext.getClientName();
        }
    }
}
