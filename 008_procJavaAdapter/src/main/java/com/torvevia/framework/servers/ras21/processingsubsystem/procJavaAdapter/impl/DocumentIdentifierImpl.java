package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifierType;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;

/**
 * Implementation of IDocumentIdentifier which wraps the underlying DocumentIdentifier.
 */
public class DocumentIdentifierImpl implements IDocumentIdentifier
{
    /**
     * Constructs an implementation of IDocumentIdentifier by using
     * the underlying internal implementation.
     * @param i_realIdentifier The internal identifier to use. This may not be null.
     */
    public DocumentIdentifierImpl(DocumentIdentifier i_realIdentifier)
    {
        // Rejected up front because every accessor dereferences the wrapped identifier.
        if ( null == i_realIdentifier )
            throw new IllegalArgumentException();
   
        // The caller's object is held by reference. Setters write straight into it, and
        // getInternalDocumentIdentifier returns that same object.
        m_obDocumentId = i_realIdentifier;
    }
     
    /**
     * @see IDocumentIdentifier#setIdType
     */
    public void setIdType( IdType i_eIdType)
    {
        m_obDocumentId.eIdType   = _getInternalDocumentIdentifierType( i_eIdType );
    }
  
    /**
     * @see IDocumentIdentifier#getIdType
     */
    public IdType getIdType()
    {
        IdType eRetType;
        // Internal values 0 to 4 mirror the cases in _getInternalDocumentIdentifierType, so both
        // switches must change together. For example, internal 3 gives CUID, and CUID maps back to
        // idTypeCUID.
        switch (m_obDocumentId.eIdType.value())
        {
            case DocumentIdentifierType._idTypeServerSide:
                eRetType = IdType.SERVER_SIDE;
                break;
                
            case DocumentIdentifierType._idTypeClientSide:
                eRetType = IdType.CLIENT_SIDE;
                break;
                
            case DocumentIdentifierType._idTypeObjectId:
                eRetType = IdType.OBJECT_ID;
                break;
                
            case DocumentIdentifierType._idTypeCUID:
                eRetType = IdType.CUID;
                break;
                
            case DocumentIdentifierType._idTypeNewDocument:
                eRetType = IdType.NEW_DOCUMENT;
                break;
            
            default:
                // This shouldn't happen, but use SERVER_SIDE in
                // case it does.
                eRetType = IdType.SERVER_SIDE;
        }
        
        
        return eRetType;
    }
    
    /**
     * @see IDocumentIdentifier#setId
     */
    public void setId( String i_sId )
    {
        m_obDocumentId.sId       = i_sId;
    }
    
    /**
     * @see IDocumentIdentifier#getId
     */
    public String getId()
    {
        return m_obDocumentId.sId;
    }
  
    /**
     * @see IDocumentIdentifier#equals
     */
    public boolean equals(Object i_object)
    {
        if (null == i_object)
            return false;
    
        if (!(i_object instanceof IDocumentIdentifier))
            return false;
    
        IDocumentIdentifier documentId = (IDocumentIdentifier)i_object;
    
        // The types must match.
        if (m_obDocumentId.eIdType.value() != _getInternalDocumentIdentifierType( documentId.getIdType()).value())
            return false;
          
        // Two null ids are equal. A null id never equals a non-null one.
        if (null == m_obDocumentId.sId)
            return (null == documentId.getId());
    
        if (null == documentId.getId())
            return false;
  
        return m_obDocumentId.sId.equals(documentId.getId());
    }

    /**
     * Returns the underlying object. This method isn't in the interface
     * but is used in the common code to get the document identifier.
     * @return DocumentIdentifier The object used internally.
     */
    public DocumentIdentifier getInternalDocumentIdentifier()
    {
        return m_obDocumentId;
    }
  
    
    /*!
     * This private function is used to map a particular value of the external
     * IdType enumeration to a value of the DocumentIdentifierType enumeration.
     *
     * @param i_idType A value of the external IdType enumeration.
     * @return An internal DocumentIdentifierType value.
     */
    private static DocumentIdentifierType _getInternalDocumentIdentifierType(IdType i_idType)
    {
        DocumentIdentifierType eRetType;
        // Any nValue outside 0 to 4 maps to idTypeServerSide instead of throwing, matching the
        // fallback in getIdType.
        switch ( i_idType.nValue )
        {
            case IdType.SERVER_SIDE_VALUE:
                eRetType = DocumentIdentifierType.idTypeServerSide;
                break;
                
            case IdType.CLIENT_SIDE_VALUE:
                eRetType = DocumentIdentifierType.idTypeClientSide;
                break;
                
            case IdType.OBJECT_ID_VALUE:
                eRetType = DocumentIdentifierType.idTypeObjectId;
                break;
                
            case IdType.CUID_VALUE:
                eRetType = DocumentIdentifierType.idTypeCUID;
                break;
                
            case IdType.NEW_DOCUMENT_VALUE:
                eRetType = DocumentIdentifierType.idTypeNewDocument;
                break;
                
            default:
                // This shouldn't happen, but use idTypeServerSide in
                // case it does.
                eRetType = DocumentIdentifierType.idTypeServerSide;
        }

        return eRetType;
    }

    /**
     * The contents of this document identifier. This is the underlying
     * data.
     */
    private DocumentIdentifier m_obDocumentId = new DocumentIdentifier();
}
