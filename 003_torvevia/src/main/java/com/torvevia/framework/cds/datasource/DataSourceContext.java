package com.torvevia.framework.cds.datasource;

import com.torvevia.customds.common.DeploymentContext;
import com.sap.customds.framework.common.internal.utils.CDSUtility;

import java.util.Locale;

/**
 * Holds contextual information about a data source.
 */
public class DataSourceContext 
{
    /**
     * The no-arg constructor leaves empty strings for session id, server path and client name, the
     * JVM default locale, and a null deployment context. Setters store null unchanged.
     */
    private String ceSessionId;
    private Locale interfaceLocale;
    private String serverPath;
    private String clientName;
    private DeploymentContext deployContext;

	/**
     * Creates instance of DataSourceContext with default locale
     */
    public DataSourceContext()
    {
	    this.ceSessionId = "";
	    this.interfaceLocale = null;
	    this.serverPath = "";
        this.clientName = "";
	    this.interfaceLocale = Locale.getDefault();
    }

    /**
     * Get the current session id
     *
     * @return current CE session id
     */    
    public String getCESessionID() 
    {
        return ceSessionId;
    }    
    
    /**
     * Set the CESessionID
     *
     * @param ceSessId Current CE session id
     */
    public void setCESessionID(String ceSessId)
    {
        ceSessionId = ceSessId;
    }
    
    /**
     * Get the Interface Locale of print/report interface
     *
     * @return Interface Locale
     */
    public Locale getInterfaceLocale() 
    {
        return interfaceLocale;
    }
    
    /**
     * Set the Interface Locale of print/report interface
     *
     * @param strLocale Interface Locale as a string
     */
    public void setInterfaceLocale(String strLocale)
    {
        // The string is converted by CDSUtility.getLocale. If this leaves null,
        // CustomDataSourceInfoImpl falls back to the JVM default.
        interfaceLocale = CDSUtility.getLocale(strLocale);
    }
    
    /**
     * Get the server path
     *
     * @return server path.
     */
    public String getServerPath() 
    {
        return serverPath;
    }
    
    /**
     * Set the server path
     *
     * @param svrPath - server path.
     */
    public void setServerPath(String svrPath)
    {
        serverPath = svrPath;
    }
    
	/**
     * Get the deployment context
     * 
     * @return deployment context
     */
    public DeploymentContext getDeploymentContext() 
    {
        return deployContext;
    }
    
    /**
     * Set the deployment context
     *
     * @param context deployment context
     */
	public void setDeploymentContext(DeploymentContext context)
	{
		// Null is allowed here. CustomDataSourceInfoImpl reports it as
		// DeploymentContext.UNDEFINED.
		this.deployContext = context;
	}

	/**
     * Get the name of the client
     * 
     * @return client name 
     */
    public String getClientName() 
    {
        return this.clientName;
    }
    
    /**
     * Set the client name
     */
	public void setClientName(String cltName)
	{
		this.clientName = cltName;
	}
}
