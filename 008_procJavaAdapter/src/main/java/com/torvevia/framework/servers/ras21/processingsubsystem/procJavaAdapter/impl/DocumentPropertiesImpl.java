package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;

/**
 * Implementation of <code>IDocumentProperties</code>.
 */
public class DocumentPropertiesImpl implements IDocumentProperties
{
	/**
	 * Constructs the instance using a given
	 * <code>DocumentProperties</code> object.
	 * 
	 * @param real Fills in the same values as in this object.
	 *  This is not valid if <code>null</code>.
	 */
	DocumentPropertiesImpl(DocumentProperties real)
	{
		// The object is wrapped, not copied, so changes show in the caller's DocumentProperties.
		// Its sPropertyBag may be null, and getPropertyBag then returns an empty bag.
		m_real = real;
	}
	
	/**
	 * Constructs the object using an empty
	 * <code>DocumentProperties</code> obect.
	 */
	DocumentPropertiesImpl()
	{
		// Other fields keep the defaults of a new DocumentProperties.
		m_real = new DocumentProperties();
		
        // Keep the property bag non-null.
		m_real.sPropertyBag = "";
	}
	
	/**
	 * @see IDocumentProperties#setAllowsSharing
	 */
	public void setAllowsSharing(boolean allowsSharing)
	{
		m_real.bAllowsSharing = allowsSharing;
	}

	/**
	 * @see IDocumentProperties#getAllowsSharing
	 */
	public boolean getAllowsSharing()
	{
		return m_real.bAllowsSharing;
	}

	/**
	 * @see IDocumentProperties#setRefreshAlwaysHitsDatabase
	 */
	public void setRefreshAlwaysHitsDatabase(boolean refreshAlwaysHits)
	{
		m_real.bRefreshAlwaysHitsDatabase = refreshAlwaysHits;
	}

	/**
	 * @see IDocumentProperties#getRefreshAlwaysHitsDatabase
	 */
	public boolean getRefreshAlwaysHitsDatabase()
	{
		return m_real.bRefreshAlwaysHitsDatabase;
	}

	/**
	 * @see IDocumentProperties#setRefreshIntervalInSeconds
	 */
	public void setRefreshIntervalInSeconds(int refreshIntervalSec)
	{
		m_real.nRefreshIntervalInSeconds = refreshIntervalSec;
	}

	/**
	 * @see IDocumentProperties#getRefreshIntervalInSeconds
	 */
	public int getRefreshIntervalInSeconds()
	{
		return m_real.nRefreshIntervalInSeconds;
	}

	/**
	 * @see IDocumentProperties#setUseDocumentSharingSettings
	 */
	public void setUseDocumentSharingSettings(boolean useDocSharingSettings)
	{
		m_real.bUseDocumentSharingSettings = useDocSharingSettings;
	}

	/**
	 * @see IDocumentProperties#getUseDocumentSharingSettings
	 */
	public boolean getUseDocumentSharingSettings()
	{
		return m_real.bUseDocumentSharingSettings;
	}

	/**
	 * @see IDocumentProperties#setProvidesSavedData
	 */
	public void setProvidesSavedData(boolean docProvidesSavedData)
	{
		m_real.bProvidesSavedData = docProvidesSavedData;
	}

	/**
	 * @see IDocumentProperties#getProvidesSavedData
	 */
	public boolean getProvidesSavedData()
	{
		return m_real.bProvidesSavedData;
	}

	/**
	 * @see IDocumentProperties#setHasUserSpecificProperty
	 */
	public void setHasUserSpecificProperty(boolean docHasUserSpecificProp)
	{
		m_real.bHasUserSpecificProperty = docHasUserSpecificProp;
	}

	/**
	 * @see IDocumentProperties#getHasUserSpecificProperty
	 */
	public boolean getHasUserSpecificProperty()
	{
		return m_real.bHasUserSpecificProperty;
	}

	/**
	 * @see IDocumentProperties#setPropertyBag
	 */
	public void setPropertyBag(StringPropertyBag i_propertyBag)
	{
        // If a document property bag is passed in, serialize the
        // properties in the bag using an "&" as the separator.
        // There may be no properties in the bag, so checking for an empty list of
        // property names handles this case.
        if (null == i_propertyBag)
        {
            // Set to empty list
            m_real.sPropertyBag = "";
        }
        else
        {
            // Each pair is written as name=value followed by "&", including after the last pair.
            // For example, a=1 and b=2 give "a=1&b=2&", and an empty bag gives "". Pairs appear in
            // the order getPropertyNames returns them.
            StringBuffer propsBuf = new StringBuffer();
            String[] sarrPropNames = i_propertyBag.getPropertyNames();
            for (int propIndex = 0; propIndex < sarrPropNames.length; propIndex++)
            {
                propsBuf.append(sarrPropNames[propIndex]);
                propsBuf.append("=");

                propsBuf.append(i_propertyBag.getPropertyValue(sarrPropNames[propIndex]));
                propsBuf.append("&");
            }
            m_real.sPropertyBag = propsBuf.toString();
        }
	}

	/**
	 * @see IDocumentProperties#getPropertyBag
	 * 
	 * Since the internal data is an unparsed string buffer, the returned
	 * bag holds it under the single key "PROPS" when it is set.
	 */
	public StringPropertyBag getPropertyBag()
	{
        // The string is not parsed back into pairs. For example, "a=1&b=2&" comes back as a bag
        // with PROPS set to "a=1&b=2&".
        StringPropertyBag retProps = new StringPropertyBag();

        if (null != m_real.sPropertyBag)
        {
        	retProps.setProperty("PROPS", m_real.sPropertyBag);
        }
        return retProps;
	}

	/**
	 * @see IDocumentProperties#copyFrom
	 */
	public void copyFrom(IDocumentProperties i_documentProperties)
	{
		// A null source is rejected before any field changes.
		if (null == i_documentProperties)
		{
			throw new IllegalArgumentException();
		}
		
		// Fields are copied one by one, so m_real stays the same object that
		// getInternalDocumentProperties hands out.
		m_real.bAllowsSharing = i_documentProperties.getAllowsSharing();
		m_real.bRefreshAlwaysHitsDatabase = i_documentProperties.getRefreshAlwaysHitsDatabase();
		m_real.nRefreshIntervalInSeconds = i_documentProperties.getRefreshIntervalInSeconds();
		m_real.bUseDocumentSharingSettings = i_documentProperties.getUseDocumentSharingSettings();
		m_real.bProvidesSavedData = i_documentProperties.getProvidesSavedData();
		m_real.bHasUserSpecificProperty = i_documentProperties.getHasUserSpecificProperty();
        // Another DocumentPropertiesImpl has its raw string copied; other sources have their bag serialized.
        if (i_documentProperties instanceof DocumentPropertiesImpl)
        {
            m_real.sPropertyBag = ((DocumentPropertiesImpl) i_documentProperties).m_real.sPropertyBag;
        }
        else
        {
            setPropertyBag(i_documentProperties.getPropertyBag());
        }
	}

    /**
     * Internal method to get the underlying object.
     *
     * @return Returns the underlying <code>DocumentProperties</code>
     *  object that represents this class.
     */
    public DocumentProperties getInternalDocumentProperties()
    {
        return m_real;
    }
    
	/** The object we use as the real data. */
	private DocumentProperties m_real;
}
