/*
 * Builds the outgoing interpreted processing request in two phases. The setters write flags,
 * modification strings and the save-as identifier straight into one request object, and copy each
 * property bag into an ordered map held here. getFinalRequest is meant to be called last. It
 * replaces null strings with empty ones, gives the save-as identifier a default, and reduces each
 * property map to a SHA-1 hex digest stored in the request. It returns that same object, so a
 * setter called afterwards changes what the caller already holds.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ExceptionHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifierType;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InterpretedProcessingRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInterpretedProcessingRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class InterpretedProcessingRequestImpl implements IInterpretedProcessingRequest
{
  //
  // Implementation of IInterpretedProcessingRequest
  //

  public void setOpenDocumentProperties(StringPropertyBag i_properties)
  {
    if (null == i_properties)
    {
      String sMessage = "i_properties is null";
      throw new IllegalArgumentException("i_properties is null");
    }

    // A fresh map replaces the old one, so a second call discards the earlier properties instead
    // of merging with them. The map keeps the bag's name order, and the digest later depends on
    // that order.
    m_openDocumentProps = new LinkedHashMap();

		String[] sarrPropNames = i_properties.getPropertyNames();
		for ( int propIndex = 0; propIndex < sarrPropNames.length; propIndex++ )
		{
      m_openDocumentProps.put(sarrPropNames[propIndex],
			  i_properties.getPropertyValue(sarrPropNames[propIndex]));
		}
  }

  public void setUserSpecificSavedDataProperties(StringPropertyBag i_props)
  {
    if (null == i_props)
    {
      // Null is allowed here and marks the user-specific saved data as absent. getFinalRequest
      // then sends a false flag and an empty string instead of a digest.
      m_userSavedDataProps = null;
    }
    else
    {
      m_userSavedDataProps = new LinkedHashMap();

      String[] sarrPropNames = i_props.getPropertyNames();
      for ( int propIndex = 0; propIndex < sarrPropNames.length; propIndex++ )
      {
        m_userSavedDataProps.put(sarrPropNames[propIndex],
          i_props.getPropertyValue(sarrPropNames[propIndex]));
      }
    }
  }
  

  public void setUserSpecificLiveDataProperties(StringPropertyBag i_props)
  {
    if (null == i_props)
    {
      // Same rule as the saved-data setter: null means absent, and any bag, even an empty one,
      // means present.
      m_userLiveDataProps = null;
    }
    else
    {
      m_userLiveDataProps = new LinkedHashMap();

      String[] sarrPropNames = i_props.getPropertyNames();
      for ( int propIndex = 0; propIndex < sarrPropNames.length; propIndex++ )
      {
        m_userLiveDataProps.put(sarrPropNames[propIndex],
          i_props.getPropertyValue(sarrPropNames[propIndex]));
      }
    }
  }

  public void setDataProperties(StringPropertyBag i_properties)
  {
    if (null == i_properties)
    {
      String sMessage = "i_properties is null";
      throw new IllegalArgumentException("i_properties is null");
    }

    // This setter replaces rather than merges. Null is rejected because getFinalRequest hashes
    // this map unconditionally.
    m_dataProps = new LinkedHashMap();

		String[] sarrPropNames = i_properties.getPropertyNames();
		for ( int propIndex = 0; propIndex < sarrPropNames.length; propIndex++ )
		{
      m_dataProps.put(sarrPropNames[propIndex],
			  i_properties.getPropertyValue(sarrPropNames[propIndex]));
		}
  }

  public void setAnalysisProperties(StringPropertyBag i_properties)
  {
    if (null == i_properties)
    {
      String sMessage = "i_properties is null";
      throw new IllegalArgumentException("i_properties is null");
    }

    m_analysisProps = new LinkedHashMap();

		String[] sarrPropNames = i_properties.getPropertyNames();
		for ( int propIndex = 0; propIndex < sarrPropNames.length; propIndex++ )
		{
      m_analysisProps.put(sarrPropNames[propIndex],
			  i_properties.getPropertyValue(sarrPropNames[propIndex]));
		}
  }

  public void setDataModifications(String i_modifications)
  {
    if (null == i_modifications) throw new IllegalArgumentException();
    // Null is rejected here. A value that is never set becomes an empty string in getFinalRequest.
    m_real.sModificationsData = i_modifications;
  }

  public void setDataModificationHistory(String i_modificationHistory)
  {
    if (null == i_modificationHistory) throw new IllegalArgumentException();
    m_real.sModificationHistoryData = i_modificationHistory;
  }

  
  public void setAnalysisModifications(String i_modifications)
  {
    if (null == i_modifications) throw new IllegalArgumentException();
    m_real.sModificationsAnalysis = i_modifications;
  }

  public void setAnalysisModificationHistory(String i_modificationHistory)
  {
    if (null == i_modificationHistory) throw new IllegalArgumentException();
    m_real.sModificationHistoryAnalysis = i_modificationHistory;
  }

  public void setDataModificationsExist(boolean i_bModificationsExist)
  {
    m_real.bModificationsDataExist = i_bModificationsExist;
  }

  public void setIsRefreshRequest(boolean i_bIsRefreshRequest)
  {
    m_real.bIsRefreshRequest = i_bIsRefreshRequest;
  }

  public void setIsSaveRequest(boolean i_bIsSaveRequest)
  {
    m_real.bIsSaveRequest = i_bIsSaveRequest;
  }

  public void setIsSaveAsRequest(boolean i_bIsSaveAsRequest)
  {
    m_real.bIsSaveAsRequest = i_bIsSaveAsRequest;
  }

  public void setSaveAsDocumentIdentifier(IDocumentIdentifier i_documentIdentifier)
  {
    // The cast needs an identifier made by this adapter, such as one from
    // ProvidedImplFactoryImpl.newDocumentIdentifier. Any other IDocumentIdentifier throws
    // ClassCastException. Only the wrapped inner identifier is stored.
    DocumentIdentifierImpl documentId = (DocumentIdentifierImpl)i_documentIdentifier;
    m_real.saveAsDocumentIdentifier = documentId.getInternalDocumentIdentifier();
  }

  public void setCheckedUserRights(int[] i_arrCheckedUserRights)
  {
    return;
  }
  
  public void setClientSupportsCaching(boolean i_bSupportsCaching)
  {
	m_real.bClientSupportsCaching = i_bSupportsCaching;
  }
  
  public void setFailureAuditIdentifier(int auditId)
  {
  	m_real.eFailureAuditIdentifier = auditId;
  }

  public InterpretedProcessingRequest getFinalRequest() throws PSSException
  {
    // Fill in any data we may be missing so we don't send any NULL strings
    if (m_real.sModificationsData == null)
    {
      m_real.sModificationsData = "";
    }

    if (m_real.sModificationHistoryData == null)
    {
      m_real.sModificationHistoryData = "";
    }

    if (m_real.sModificationsAnalysis == null)
    {
      m_real.sModificationsAnalysis = "";
    }

    if (m_real.sModificationHistoryAnalysis == null)
    {
      m_real.sModificationHistoryAnalysis = "";
    }

    if (m_real.saveAsDocumentIdentifier == null)
    {
      // With no save-as identifier set, a server-side identifier with an empty id is sent. The
      // next two checks fill in the type or id of one that was set but left partly null.
      m_real.saveAsDocumentIdentifier = new DocumentIdentifier(DocumentIdentifierType.idTypeServerSide,"");
    }

    if (m_real.saveAsDocumentIdentifier.eIdType == null)
    {
      m_real.saveAsDocumentIdentifier.eIdType = DocumentIdentifierType.idTypeServerSide;
    }

    if (m_real.saveAsDocumentIdentifier.sId == null)
    {
      m_real.saveAsDocumentIdentifier.sId = "";
    }

    // Collapse our properties down into hashes
    m_real.sPropertiesOpenDocument = getHashForMap(m_openDocumentProps);
    m_real.sPropertiesData = getHashForMap(m_dataProps);
    m_real.sPropertiesAnalysis = getHashForMap(m_analysisProps);

    if (null == m_userSavedDataProps)
    {
      m_real.bHasPropertiesUserSpecificSavedData = false;
      // A null bag gives a false flag. An empty but present bag gives true with an empty string,
      // because getHashForMap returns "" for zero entries. The fields start as empty maps, so when
      // the setter is never called the flag is true.
      m_real.sPropertiesUserSpecificSavedData = "";
    }
    else
    {
      m_real.bHasPropertiesUserSpecificSavedData = true;
      m_real.sPropertiesUserSpecificSavedData = getHashForMap(m_userSavedDataProps);
    }

    if (null == m_userLiveDataProps)
    {
      m_real.bHasPropertiesUserSpecificLiveData = false;
      m_real.sPropertiesUserSpecificLiveData = "";
    }
    else
    {
      m_real.bHasPropertiesUserSpecificLiveData = true;
      m_real.sPropertiesUserSpecificLiveData = getHashForMap(m_userLiveDataProps);
    }

    // The same request instance is returned on every call, not a copy.
    return m_real;
  } // getFinalRequest()

  //
  // Implementation helpers
  //

  private String getHashForMap(LinkedHashMap map) throws PSSException
  {
    // Zero entries give "" without computing a digest, so an empty map produces the same string
    // field as an absent one.
    if (0 == map.size())
    {
      return "";
    }

    Iterator iter = map.entrySet().iterator();
    MessageDigest hasher = null;

    try
    {
      hasher = MessageDigest.getInstance("SHA-1");
    }
    catch (NoSuchAlgorithmException e)
    {
      ExceptionHelper.ThrowException(16L, Locale.getDefault(), e);
    }

    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry) iter.next();
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      // Each key's bytes and then its value's bytes are fed in map order, so the same entries
      // inserted in another order produce a different digest. getBytes uses the platform default
      // charset.
      hasher.update(key.getBytes());
      hasher.update(value.getBytes());
    }

    byte[] digest = hasher.digest();

    // Convert to human-readable form
    StringBuffer hexString = new StringBuffer(digest.length * 2);

    for (int i=0; i<digest.length; i++)
    {
      // The mask turns the signed byte into 0..255. Without it, a byte of -1 would print as
      // ffffffff instead of ff.
      String hexByte = Integer.toHexString(0xFF & digest[i]);

      // Single-digit results are padded: byte 0x0A gives "a" and becomes "0a". A 20-byte SHA-1
      // digest therefore always yields 40 characters.
      if (hexByte.length() < 2)
      {
        hexByte = new StringBuffer().append("0").append(hexByte).toString();
      }

      hexString.append(hexByte);
    }

    return hexString.toString();
  } // getHashForMap()

  /**
   * The request object that getFinalRequest returns. The scalar setters write into it directly.
   */
  private InterpretedProcessingRequest m_real = new InterpretedProcessingRequest();
  private LinkedHashMap m_openDocumentProps = new LinkedHashMap();
  private LinkedHashMap m_dataProps = new LinkedHashMap();
  private LinkedHashMap m_analysisProps = new LinkedHashMap();
  /**
   * These start as empty maps rather than null, so the user-specific properties count as present
   * unless a setter is given null.
   */
  private LinkedHashMap m_userSavedDataProps = new LinkedHashMap();
  private LinkedHashMap m_userLiveDataProps = new LinkedHashMap();
} // InterpretedProcessingRequestImpl
