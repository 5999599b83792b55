/*
 * Exposes a Java processing subsystem to CORBA callers by forwarding each remote operation to the
 * wrapped IProcessingSubsystem, turning locale strings into Locale objects and copying values
 * between CORBA holders and the subsystem's own holder types. Failures are logged and handed to
 * ExceptionHelper, with unexpected Throwables first wrapped in an INTERNAL PSSException carrying a
 * per-method message id. A request map shared by processRequestStatic, interpretProcessing,
 * requestIsFinished and the cache servants built here ties request text and data to request ids.
 * Document processors get integer ids from a counter and sit in a map so releaseDocumentProcessor
 * can deactivate them. shutdown clears this state, shuts down the subsystem and sets m_realPSS to
 * null, so no forwarding method may be called after it.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.servant;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.Shutdown;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ExceptionHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.IProcessingRequestMap;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.LocaleHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ProcessingRequestMap;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEventsHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProcessorProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProcessorPropertiesHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentProcessor;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentProcessorPOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IGenericCacheKeyProvider;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IGenericCacheKeyProviderPOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingResultCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingResultCachePOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemPOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InterpretedProcessingRequestHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.ValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.AuditEventsImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.AuditEventsTranslationHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigPropertyInfosImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigPropertyInfosSerializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigValidationNodeDeserializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigValidationNodeImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigValidationNodeSerializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.DocumentIdentifierImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.DocumentProcessorPropertiesImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.IServerDeserializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.IServerSerializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.InfoObjectPropertyBagImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.InterpretedProcessingRequestImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.SerializationException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.proxy.ProcessingSubsystemHostProxy;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProcessingSubsystemHost;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * CORBA servant built on the generated POA skeleton; one instance wraps one subsystem and also
 * creates the servants for its document processors and caches.
 */
public class ProcessingSubsystemServant
extends IProcessingSubsystemPOA
{
   /**
    * The id counter starts at 1, so the first document processor created gets id 1 and id 0 is
    * never handed out.
    */
   public ProcessingSubsystemServant( IProcessingSubsystem ri_realPSS )
   {
      super();
      m_realPSS = ri_realPSS;
      m_id = 1;
   }

   /**
    * Passes both flags on unchanged with the converted locale and returns the subsystem's
    * description string as it comes back.
    */
   public String getLibTypeDescription(boolean i_bIsProc, boolean i_bIsCache, String i_sLocale ) throws PSSAdapterException
   {
      Locale locale = LocaleHelper.getLocale( i_sLocale );
      String sRetTypeDesc = null;

      try
      {
         sRetTypeDesc = m_realPSS.getLibTypeDescription(i_bIsProc, i_bIsCache, locale );
      }
      catch ( PSSException except )
      {
         // A PSSException from the subsystem is logged and passed on with its own error code and
         // message.
         final String sMessage = "Caught a PSSException";
         LOGGER.error( sMessage, except );
         ExceptionHelper.ThrowException( except );
      }
      catch ( Throwable except )
      {
         // Any other Throwable becomes an INTERNAL PSSException with this method's own message id,
         // so the caller sees one exception kind and the log shows which method failed.
         final String sMessage = "Caught an exception";
         LOGGER.error( sMessage, except );
         PSSException pssExcept = new PSSException( PSSException.ErrorCode.INTERNAL, sMessage,
            "R21ADAPTJ5000", sMessage, except );
         ExceptionHelper.ThrowException( pssExcept );
      }

      return sRetTypeDesc;
   }

   public void getDocumentProcessorProperties( String i_sLocale, DocumentProcessorPropertiesHolder o_props ) throws PSSAdapterException
   {
      Locale locale = LocaleHelper.getLocale( i_sLocale );

      try
      {
         // The holder gets a fresh struct before the wrapper is built around it; the subsystem
         // fills in properties through the wrapper, never through o_props directly.
         o_props.value = new DocumentProcessorProperties();
         DocumentProcessorPropertiesImpl wrapper = new DocumentProcessorPropertiesImpl( o_props );

         m_realPSS.getDocumentProcessorProperties( locale, wrapper );
      }
      catch ( PSSException except )
      {
         final String sMessage = "Caught a PSSException";
         LOGGER.error( sMessage, except );
         ExceptionHelper.ThrowException( except );
      }
      catch ( Throwable except )
      {
         final String sMessage = "Caught an exception";
         LOGGER.error( sMessage, except );
         PSSException pssExcept = new PSSException( PSSException.ErrorCode.INTERNAL, sMessage,
            "R21ADAPTJ5001", sMessage, except );
         ExceptionHelper.ThrowException( pssExcept );
      }
   }

   public void getAuditingInfo( String i_sLocale, BooleanHolder o_bRequiresAuditing, IntHolder o_eAuditSource, IntHolder o_eDefaultFailureId )
      throws PSSAdapterException
   {
      Locale locale = LocaleHelper.getLocale( i_sLocale );

      try
      {
         // The subsystem takes its own holder types, not the CORBA ones, so three local holders
         // collect the results and are copied into the CORBA holders afterwards.
         com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder
            requiresAuditingHolder = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder();
         com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder
            auditSourceHolder = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder();
         com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder
            defaultFailureAuditIdHolder = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder();

         m_realPSS.getAuditingInfo( locale, requiresAuditingHolder, auditSourceHolder, defaultFailureAuditIdHolder );

         // The CORBA outputs are written only after the subsystem call returns normally; on an
         // exception they keep whatever the caller passed in.
         o_bRequiresAuditing.value = requiresAuditingHolder.get();
         o_eAuditSource.value = auditSourceHolder.get();
         o_eDefaultFailureId.value = defaultFailureAuditIdHolder.get();
      }
      catch ( PSSException except )
      {
         final String sMessage = "Caught a PSSException";
         LOGGER.error( sMessage, except );
         ExceptionHelper.ThrowException( except );
      }
      catch ( Throwable except )
      {
         final String sMessage = "Caught an exception";
         LOGGER.error( sMessage, except );
         PSSException pssExcept = new PSSException( PSSException.ErrorCode.INTERNAL, sMessage,
            "R21ADAPTJ5002", sMessage, except );
         ExceptionHelper.ThrowException( pssExcept );
      }
   }

   public void getInfoStoreQueryStrings( String i_sLocale, StringHolder o_sGenericQuery, StringHolder o_sUserQuery ) throws PSSAdapterException
   {
      Locale locale = LocaleHelper.getLocale( i_sLocale );

      try
      {
         // Same two-step holder copy as getAuditingInfo; unlike processRequestStatic, a null query
         // string is passed on without being replaced by an empty string.
         com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder
            genericQueryHolder = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();
         com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder
            userQueryHolder = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();

         m_realPSS.getInfoStoreQueryStrings( locale, genericQueryHolder, userQueryHolder );

         o_sGenericQuery.value = genericQueryHolder.get();
         o_sUserQuery.value = userQueryHolder.get();
      }
      catch ( PSSException except )
      {
         final String sMessage = "Caught a PSSException";
         LOGGER.error( sMessage, except );
         ExceptionHelper.ThrowException( except );
      }
      catch ( Throwable except )
      {
         final String sMessage = "Caught an exception";
         LOGGER.error( sMessage, except );
         PSSException pssExcept = new PSSException( PSSException.ErrorCode.INTERNAL, sMessage,
            "R21ADAPTJ5003", sMessage, except );
         ExceptionHelper.ThrowException( pssExcept );
      }
   }

   /**
    * The CORBA host is wrapped in a proxy and kept in m_pssHostProxy before the subsystem sees it;
    * only PSSException is caught here, so any other Throwable reaches the ORB layer unchanged.
    */
   public void initialize( com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHost pssHost,
      String locale ) throws PSSAdapterException
   {

      m_pssHostProxy = new ProcessingSubsystemHostProxy( pssHost );
      Locale loc = LocaleHelper.getLocale(locale);

      try
      {
         m_realPSS.initialize(m_pssHostProxy, loc);
      }
      catch ( PSSException e )
      {
         ExceptionHelper.ThrowException(e);
      }
   }

   /**
    * Only a PSSException is routed through ExceptionHelper; it is not logged here, and other
    * Throwables propagate as they are.
    */
   public void configurationHasChanged() throws PSSAdapterException
   {

      try
      {
         m_realPSS.configurationHasChanged();
      }
      catch ( PSSException except )
      {
         ExceptionHelper.ThrowException(except);
      }
   }

   /**
    * The subsystem fills a ConfigPropertyInfosImpl, which is then written into a locale-specific
    * serializer, and the resulting string is the only output; o_propertyInfos is set only if both
    * steps succeed.
    */
   public void getConfigPropertyInfos( boolean i_bCachingProperties,
                                       boolean i_bProcessingProperties,
                                       String i_sLocale,
                                       StringHolder o_propertyInfos ) throws PSSAdapterException
   {
      Locale locale = LocaleHelper.getLocale( i_sLocale );
      ConfigPropertyInfosImpl configPropertyInfos = new ConfigPropertyInfosImpl();

      try
      {
         m_realPSS.getConfigPropertyInfos( i_bCachingProperties, i_bProcessingProperties, locale, configPropertyInfos );

         IServerSerializer infoSerializer = ConfigPropertyInfosSerializerFactory.newSerializer( locale );
         configPropertyInfos.fillInSerializer( infoSerializer );

         o_propertyInfos.value = infoSerializer.getSerializedString();
      }
      catch ( PSSException except )
      {
         ExceptionHelper.ThrowException( except );
      }
   }

   /**
    * io_validationNode works both ways: its incoming string is parsed into a node, the subsystem
    * validates the property against that node, and the node is serialized back into the same
    * holder. Any PSSAdapterException raised inside is rethrown as is; any other Throwable is only
    * logged, and the method then returns normally with the holder as it stood.
    */
   public void validateConfigProperty( String i_sPropertyKey, ValueSource i_valueSource,
	                                   String i_sLocale, StringHolder io_validationNode ) throws PSSAdapterException
   {
       try
       {
          Locale         locale      = LocaleHelper.getLocale( i_sLocale );
          // The CORBA enum is mapped to the subsystem's ConfigValueSource through its integer
          // value.
          ConfigValueSource valueSource = ConfigValueSource.get( i_valueSource.value() );

          ConfigValidationNodeImpl validationNode = new ConfigValidationNodeImpl();

          // fill in the input string
          try
          {
             // Parsing uses the caller's locale; a SerializationException here stops the method
             // before the subsystem is asked to validate anything.
             IServerDeserializer deserializer
                = ConfigValidationNodeDeserializerFactory.newDeserializer(io_validationNode.value, locale);
             validationNode.initialize(deserializer, locale);
          }
          catch ( SerializationException except )
          {
             if ( LOGGER.isErrorEnabled() ) {
                LOGGER.error( "Could not deserialize config validation node", except );
             }
             ExceptionHelper.ThrowException( except );
          }

          try
          {
             // The subsystem's validateAdminProperty does the work here, not this servant's own
             // validateAdminProperty method further down.
             m_realPSS.validateAdminProperty( i_sPropertyKey, valueSource, locale, validationNode );
          }
          catch ( PSSException except )
          {
             if ( LOGGER.isErrorEnabled() ) {
                LOGGER.error( "Could not validate configuration property", except );
             }
             ExceptionHelper.ThrowException( except );
          }

          // turn back into a string
          try
          {
             // The node, as the subsystem left it, is serialized and overwrites the caller's input
             // string only on success.
             IServerSerializer  nodeSerializer = ConfigValidationNodeSerializerFactory.newSerializer( locale );
             validationNode.fillInSerializer( nodeSerializer );

             io_validationNode.value = nodeSerializer.getSerializedString();
          }
          catch ( SerializationException except )
          {
             if ( LOGGER.isErrorEnabled() ) {
                LOGGER.error( "Could not serialize config validation node", except );
             }
             ExceptionHelper.ThrowException( except );
          }
       }
       catch ( PSSAdapterException except )
       {
           throw except;
       }
       catch ( Throwable except )
       {
           if ( LOGGER.isErrorEnabled() ) {
              LOGGER.error( "Caught unchecked exception in validateAdminProperty()", except );
           }
       }
   }

   /**
    * Unlike the other forwarding methods, this one has no try block, so anything the request map,
    * the subsystem or the audit translation throws propagates to the caller as it is.
    */
   public boolean processRequestStatic(String reqString, byte[] reqBin, String locale,
                                       BooleanHolder io_hasPssRequestId, StringHolder io_pssRequestId,
                                       StringHolder resString, BinaryBufferHolder resBin, AuditEventsHolder corbaAuditEventsHolder)
                                       throws PSSAdapterException
   {
      // Initialize Java output parameter holders

      com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder
         resultTextHolder = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();
      ByteArrayHolder resultDataHolder = new ByteArrayHolder();
      AuditEventsImpl auditEvents = new AuditEventsImpl();

      // Initialize request parameters

      Locale loc = LocaleHelper.getLocale(locale);

      // The request text and data go into holders because lookupOrAdd receives the holders along
      // with the request-id holders; the subsystem call then uses whatever the holders contain
      // after that lookup.
      StringHolder processingRequestString = new StringHolder( reqString );
      BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder( reqBin );

      m_requestMap.lookupOrAdd( io_hasPssRequestId, io_pssRequestId, processingRequestString, processingRequestBuffer );

      // Make the 'real' call

      boolean res = m_realPSS.processRequestStatic(processingRequestString.value,
                                                   processingRequestBuffer.value,
                                                   loc,
                                                   resultTextHolder,
                                                   resultDataHolder,
                                                   auditEvents);

      // Initialize output parameters

      resString.value = resultTextHolder.get();
      // CORBA cannot marshal a null string, so a missing result text is sent as an empty string.
      if (resString.value == null)
      {
         resString.value = "";
      }
      resBin.value = resultDataHolder.get();
      // A null result buffer is replaced by a zero-length array for the same reason; a caller
      // cannot tell "no data" from "empty data".
      if (resBin.value == null)
      {
         resBin.value = new byte[0];
      }

      // Fill in audit event data

      corbaAuditEventsHolder.value = AuditEventsTranslationHelper.getCORBAAuditEvents( auditEvents );

      return res;
   }

   /**
    * Each optional CORBA input comes with a boolean flag, and each optional output is returned as
    * a value plus a flag; the method translates between these pairs and the null values the
    * subsystem uses.
    */
   public void interpretProcessing( DocumentIdentifier i_documentId, String i_sSingleSignOnKey, String i_sProcessingRequestText,
      byte[] i_processingRequestData, boolean i_bHasGenericQueryResults, InfoObjectPropertyBag i_genericQueryResults,
      boolean i_bHasUserQueryResults, InfoObjectPropertyBag i_userQueryResults, boolean i_hasMsgFromProcessRequest,
      String i_msgFromProcessRequest,
      String i_sLocale, BooleanHolder io_hasPssRequestId, StringHolder io_pssRequestId, BooleanHolder o_needsMoreInfo,
      InterpretedProcessingRequestHolder o_interpretedRequestHolder, BooleanHolder o_hasMsgForProcessRequest,
      StringHolder o_msgForProcessRequest )
   throws PSSAdapterException
   {
      if ( LOGGER.isInfoEnabled() )
         LOGGER.info( "Entered interpretProcessing() on Java side of Java Bridge" );

      try
      {
         DocumentIdentifierImpl documentId                       = new DocumentIdentifierImpl( i_documentId );
         // When a has-flag is false, the matching property bag argument is ignored and the
         // subsystem receives null instead.
         IInfoObjectPropertyBag genericQueryResults              = i_bHasGenericQueryResults ? new InfoObjectPropertyBagImpl( i_genericQueryResults ) : null;
         IInfoObjectPropertyBag userQueryResults                 = i_bHasUserQueryResults ? new InfoObjectPropertyBagImpl( i_userQueryResults ) : null;
         Locale locale                                           = LocaleHelper.getLocale( i_sLocale );

         StringHolder processingRequestString = new StringHolder( i_sProcessingRequestText );
         BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder( i_processingRequestData );

         // As in processRequestStatic, the shared request map may record or supply the request
         // text and data for this request id before the subsystem sees them.
         m_requestMap.lookupOrAdd( io_hasPssRequestId, io_pssRequestId, processingRequestString, processingRequestBuffer );

         // Initialize Java output parameter holders

         com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder needsMoreInfo = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder();
         com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder msgForProcessRequestHolder = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();

         // Initialize the process request message string
         String msgFromProcessRequest = null;
         // A message from ProcessRequest is passed on only when its flag is set; otherwise the
         // string argument is ignored and null is used.
         if ( i_hasMsgFromProcessRequest ) {
            msgFromProcessRequest = i_msgFromProcessRequest;
         }

         // Make the 'real' call

         InterpretedProcessingRequestImpl interpretedReq = new InterpretedProcessingRequestImpl();
         // The inner handler logs a PSSException from the subsystem before passing it on; the
         // outer handlers then rethrow PSSAdapterExceptions untouched and wrap everything else.
         try
         {
            m_realPSS.interpretProcessing( documentId, i_sSingleSignOnKey,
               processingRequestString.value, processingRequestBuffer.value, genericQueryResults, userQueryResults,
               msgFromProcessRequest,
               locale, needsMoreInfo, interpretedReq, msgForProcessRequestHolder );
         }
         catch ( PSSException except )
         {
            final String sMessage = "Caught a PSSException";
            LOGGER.error( sMessage, except );
            ExceptionHelper.ThrowException( except );
         }
         // Initialize output parameters
         try
         {
            // Building the final request can fail on its own with a PSSException, which is passed
            // on without being logged.
            o_interpretedRequestHolder.value                 = interpretedReq.getFinalRequest();
         }
         catch ( PSSException except )
         {
            ExceptionHelper.ThrowException( except );
         }

         o_needsMoreInfo.value                              = needsMoreInfo.get();

         o_msgForProcessRequest.value                       = msgForProcessRequestHolder.get();
         // A null message from the subsystem becomes flag false plus an empty string, since the
         // CORBA string cannot be null; any non-null message, including an empty one, sets the
         // flag to true.
         if ( o_msgForProcessRequest.value == null ) {
            // no message to send back to ProcessRequest
            o_hasMsgForProcessRequest.value                 = false;
            o_msgForProcessRequest.value                    = "";
         }
         else {
            // there is a message to send back to ProcessRequest
            o_hasMsgForProcessRequest.value                 = true;
         }
      }
      catch ( PSSAdapterException except )
      {
         // Just rethrow PSSAdapterExceptions
         throw except;
      }
      catch ( Throwable except )
      {
         final String sMessage = "Caught an exception";
         LOGGER.error( sMessage, except );
         PSSException pssExcept = new PSSException( PSSException.ErrorCode.INTERNAL, sMessage,
            "R21ADAPTJ5005", sMessage, except );
         ExceptionHelper.ThrowException( pssExcept );
      }
      finally
      {
         // The exit log entry is written on every path, including the exception paths.
         if ( LOGGER.isInfoEnabled() )
         {
            LOGGER.info( "Leaving interpretProcessing() on Java side of Java Bridge" );
         }
      }
   }

   /**
    * A request's entry is dropped from the shared request map only when the caller marks that it
    * has a request id; without one the call does nothing.
    */
   public void requestIsFinished(boolean i_hasPssRequestId, String i_pssRequestId, String i_locale) throws PSSAdapterException
   {
      if ( i_hasPssRequestId ) {
         m_requestMap.remove( i_pssRequestId );
      }
   }

   /**
    * Creates the subsystem's processor first, then reserves an id, builds a servant that receives
    * this servant and that id, and activates it on the default POA through _this. If the subsystem
    * call fails, no id is used up.
    */
   public IDocumentProcessor newDocumentProcessor(String i_dataSetId) throws PSSAdapterException
   {
      com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IDocumentProcessor docProc = null;

      try
      {
         docProc = m_realPSS.newDocumentProcessor( i_dataSetId );
      }
      catch ( PSSException e )
      {
         ExceptionHelper.ThrowException( e );
      }

      int id = 0;

      // The m_docProcs monitor also guards the counter. For example, the first call reads 1 and
      // leaves m_id at 2, and the next call gets 2.
      synchronized ( m_docProcs )
      {
         id = m_id++;
      }

      // _this with the ORB activates the servant implicitly in its default POA, which is why
      // releaseDocumentProcessor later deactivates it through _default_POA().
      IDocumentProcessorPOA resPOA = new DocumentProcessorServant( docProc, this, id );
      IDocumentProcessor res = resPOA._this( _orb() );

      synchronized ( m_docProcs )
      {
         // Registering the reference lets releaseDocumentProcessor find and deactivate it. Until
         // then it is never deactivated.
         m_docProcs.put( new Integer( id ), res );
      }

      return res;
   }

   /**
    * The cache parameters go to the subsystem unchanged, and the new servant is given the same
    * request map that the request methods fill.
    */
   public IProcessingResultCache newProcessingResultCache(String rootDir, long maxSize, boolean deleteOnStart, boolean deleteOnStop)
   throws PSSAdapterException
   {
      com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingResultCache pageCache =
         null;
      try
      {
         pageCache =
            m_realPSS.newProcessingResultCache(rootDir, maxSize, deleteOnStart, deleteOnStop);
      }
      catch ( PSSException e )
      {
         ExceptionHelper.ThrowException( e );
      }

      IProcessingResultCachePOA resPOA = new ProcessingResultCacheServant( pageCache, m_requestMap );

      IProcessingResultCache res = resPOA._this( _orb() );

      // Only the latest cache reference is kept; each call replaces the previous one, and shutdown
      // clears it.
      m_pageCache = res;
      return res;
   }

   /**
    * The incoming value is neither read nor passed on, and the subsystem is not consulted; both
    * outputs are set from freshly created holders.
    */
   public boolean validateAdminProperty(String name, StringHolder value, StringHolder error) throws PSSAdapterException
   {
      // Initialize Java output parameter holders
      com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder
         propertyValueHolder    = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();
      com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder
         errorMessageHolder     = new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();

      boolean res =false;

      // No validation is performed; the property is always accepted
      res = true;

      // Initialize output parameters
      value.value = propertyValueHolder.get();
      error.value = errorMessageHolder.get();
      return res;
   }

   /**
    * A failure while stopping is logged and never reaches the caller.
    */
   public void stop()
   {
      try
      {
         m_realPSS.stop();
      }
      catch (Throwable except)
      {
         LOGGER.error( "Caught exception while stopping PSS: " + except.getMessage(), except );
      }
   }

   /**
    * Runs in order: forget the document processors, drop the cache references, shut down and drop
    * the subsystem, and last start the ORB shutdown task. Any exception along the way is logged
    * and skips the remaining steps.
    */
   public void shutdown()
   {
      try
      {
         // Clean up the document processors.
         Iterator iter = m_docProcs.values().iterator();
         while (iter.hasNext())
         {
            IDocumentProcessor docProc = (IDocumentProcessor) iter.next();
         }
         // Once the map is cleared, a later releaseDocumentProcessor finds nothing and deactivates
         // nothing.
         m_docProcs.clear();

         // Drop the cache references.
         if (m_pageCache != null)
         {
            m_pageCache = null;
         }

         if (m_genericCache != null)
         {
            m_genericCache = null;
         }

         // m_realPSS is null from here on, so no forwarding method may run after shutdown.
         m_realPSS.shutdown();
         m_realPSS = null;

         // Shutdown runs on its own thread, so this method returns without waiting for the ORB to
         // finish shutting down.
         Runnable shutdown = new Shutdown(_orb());
         Thread shutdownThread = new Thread(shutdown);
         shutdownThread.start();
      }
      catch (Throwable except)
      {
         LOGGER.error( "Caught exception while shutting down PSS: " + except.getMessage(), except );
      }
   }

   /**
    * Package-private, so only code in this package, such as the document processor servants, can
    * call it.
    */
   void releaseDocumentProcessor(int id)
   {
      IDocumentProcessor docProc;
      // An unknown or already released id makes remove return null, so a repeated release does
      // nothing. The deactivation runs outside the lock; the reference was made by the default POA.
      synchronized (m_docProcs)
      {
         docProc = (IDocumentProcessor) m_docProcs.remove(new Integer(id));
      }
      if (docProc != null)
      {
         try
         {
            // reference_to_id maps the stored reference back to its object id in the default POA.
            // Failures here are CORBA user exceptions, which are logged; the map entry stays
            // removed either way.
            _default_POA().deactivate_object(_default_POA().reference_to_id(docProc));
         }
         catch (com.crystaldecisions.thirdparty.org.omg.CORBA.UserException except)
         {
            LOGGER.error( "Could not deactivate document processor " + id, except );
         }
      }
   }

   /**
    * Same steps as newProcessingResultCache: the subsystem builds the provider, and a servant
    * sharing the request map is activated on the default POA.
    */
   public IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSAdapterException
   {
      com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IGenericCacheKeyProvider genericCache =
         null;
      try
      {
         genericCache =
            m_realPSS.newGenericCacheKeyProvider();
      }
      catch ( PSSException e )
      {
         ExceptionHelper.ThrowException( e );
      }
      IGenericCacheKeyProviderPOA resPOA = new GenericCacheKeyProviderServant( genericCache, m_requestMap);
      IGenericCacheKeyProvider res = resPOA._this( _orb() );

      m_genericCache = res;
      return res;
   }

   /**
    * Forwards directly with no exception handling, so anything the subsystem throws reaches the
    * caller unchanged.
    */
   public boolean usesGenericCache()
   {
      return m_realPSS.usesGenericCache();
   }

   /**
    * Set by the constructor and set to null by shutdown.
    */
   private IProcessingSubsystem m_realPSS;
   /**
    * Set by initialize to the proxy around the CORBA host that the subsystem was given.
    */
   private IProcessingSubsystemHost m_pssHostProxy;
   /**
    * Maps Integer ids to activated document processor references. newDocumentProcessor and
    * releaseDocumentProcessor access it only while holding its own monitor.
    */
   private final Map m_docProcs = new HashMap();
   /**
    * One map shared by this servant and every cache servant it creates, so request text and data
    * recorded by one can be looked up by the others.
    */
   private final IProcessingRequestMap m_requestMap = new ProcessingRequestMap();
   /**
    * The next document processor id; it is read and incremented only under the m_docProcs monitor.
    */
   private int m_id;
   /**
    * Latest references returned by the two cache factory methods, each set to null during
    * shutdown.
    */
   private IProcessingResultCache m_pageCache;
   private IGenericCacheKeyProvider m_genericCache;
   private static final ILogger LOGGER = LoggerManager.getLogger( "com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.servant.ProcessingSubsystemServant" );

}
