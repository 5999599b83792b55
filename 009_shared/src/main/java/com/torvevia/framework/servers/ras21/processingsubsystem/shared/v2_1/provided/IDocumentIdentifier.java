/*
 * Identifies a document by a string id together with an IdType that classifies it as server-side,
 * client-side, object id, CUID or new document.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

public interface IDocumentIdentifier
{
	/**
	 * Enum built by hand: the private constructor limits instances to the five constants below, so
	 * two values can be compared with ==.
	 */
	final static class IdType
	{
		private IdType(int i_nValue)
		{
			nValue = i_nValue;
		}
		/**
		 * MIN_VALUE and MAX_VALUE bound the codes 0 to 4 inclusive, exactly the range get maps to
		 * a constant.
		 */
		public static final int MIN_VALUE = 0;
		public static final int SERVER_SIDE_VALUE = 0;
		public static final int CLIENT_SIDE_VALUE = 1;
		public static final int OBJECT_ID_VALUE = 2;
		public static final int CUID_VALUE = 3;
		public static final int NEW_DOCUMENT_VALUE = 4;
		public static final int MAX_VALUE = 4;
		
		public static final IdType SERVER_SIDE = new IdType(SERVER_SIDE_VALUE);
		public static final IdType CLIENT_SIDE = new IdType(CLIENT_SIDE_VALUE);
		public static final IdType OBJECT_ID = new IdType(OBJECT_ID_VALUE);
		public static final IdType CUID = new IdType(CUID_VALUE);
		public static final IdType NEW_DOCUMENT = new IdType(NEW_DOCUMENT_VALUE);
		
		public final int nValue;
		
		/**
		 * Maps a numeric code to its shared instance, for example get(3) returns CUID. Any code
		 * outside 0 to 4, such as -1 or 5, returns null, so callers must check the result.
		 */
		public static IdType get(int i_nValue)
		{
			switch(i_nValue)
			{
			case SERVER_SIDE_VALUE :
				return SERVER_SIDE;
				
			case CLIENT_SIDE_VALUE :
				return CLIENT_SIDE;
				
			case OBJECT_ID_VALUE :
				return OBJECT_ID;
				
			case CUID_VALUE :
				return CUID;
				
			case NEW_DOCUMENT_VALUE :
				return NEW_DOCUMENT;
				
			default :
				return null;
			}			
		}
	}
		
	void setIdType(
			IdType idType);
	IdType getIdType();
	
	
	void setId(
			String id);
	String getId();
}
