package com.torvevia.customds.common;

/**
 * This is a common interface to be implemented by clients to get information about the CustomDataSource
 */
public interface  CustomDataSourceInfo 
{
	/**
	 * This method fetches the data source sub-type
	 * @return String corresponding to the name of the data source type
	 */
	public String getDataSourceType();

	/**
	 * This method returns the name of the custom data source extension this type is using
	 * @return String corresponding to the name of the custom data source extension name
	 */
	public String getExtensionName();

	/**
	 * This method returns the version of the custom data source extension this type is using
	 * @return String corresponding to the custom data source extension version
	 */
	public String getExtensionVersion();

	/**
	 * This method returns the data source name we are connecting to
	 * @return String corresponding to the name of the data source
	 */
	public String getSource();

	/**
	 * This method returns the Locale instance corresponding to the user's UI language
	 * @return java.util.Locale
	 */
	public java.util.Locale getInterfaceLocale();

	/**
	 * This method returns the session id of the current session
	 * @return String - The Session ID
	 */
	public String getCESessionID();

	/**
	 * This method returns the server path
	 * @return String corresponding to the server path
	 */
	public String getServerPath();

	/**
	 * This method returns the location of the shared classes directory
	 * @return String corresponding to the location of the shared classes
	 */
	public String getSharedClassesDir();

	/**
	 * This method returns the type of deployment context - ENTERPRISE or DESKTOP
	 * @return DeploymentContext the context of the data source
	 */
	public DeploymentContext getDeploymentContext();

	/**
	 * This method returns the client name
	 * @return String
	 */
	public String getClientName();

}
