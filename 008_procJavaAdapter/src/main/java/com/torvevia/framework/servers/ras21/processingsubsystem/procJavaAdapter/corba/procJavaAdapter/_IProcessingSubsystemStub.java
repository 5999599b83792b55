/*
 * Client-side CORBA stub for the IProcessingSubsystem interface. Each method takes one of two
 * paths. For a remote target it writes its in and inout arguments into a request, invokes it,
 * reads the result and out values from the reply, and releases the reply. For a colocated target
 * it calls the servant's operations directly, between _servant_preinvoke and _servant_postinvoke.
 * A PSSAdapterException in a reply is decoded and rethrown, and any other user exception id
 * becomes CORBA UNKNOWN. A RemarshalException, or a null servant from preinvoke, makes the method
 * call itself again with the same arguments.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl, so _request, _invoke, _releaseReply, _is_local and the servant pre/post
 * hooks all come from the delegate the ORB attaches to this reference; none of them work until
 * that delegate is set.
 */
public class _IProcessingSubsystemStub extends ObjectImpl implements IProcessingSubsystem {
	/**
	 * Expected servant type that every local call hands to _servant_preinvoke; the servant it
	 * returns is then cast to IProcessingSubsystemOperations, so this class and that cast must
	 * stay in agreement.
	 */
	public static final Class _ob_opsClass;

	/**
	 * Package-visible cache of the loaded operations interface, filled once by the static
	 * initializer below and then copied into the final field.
	 */
	static Class operationsClass;

	static {
		// The null check means the class is loaded only if nothing has set the cache yet; inside
		// the static initializer this runs once per loading of the stub class.
		if (_IProcessingSubsystemStub.operationsClass == null) {
			// If the operations interface cannot be found, classForName throws
			// NoClassDefFoundError here, and class initialization of the stub fails.
			_IProcessingSubsystemStub.operationsClass = _IProcessingSubsystemStub
					.classForName("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemOperations");
		}
		_ob_opsClass = _IProcessingSubsystemStub.operationsClass;
	}

	/**
	 * Repository IDs of the IDL interface this stub implements, in a single entry; the ORB
	 * compares them with the target's type.
	 */
	private static final String[] _ob_ids_ = { "IDL:procJavaAdapter/IProcessingSubsystem:1.0" };

	/**
	 * Returns the shared static array itself rather than a copy, so every stub instance sees the
	 * same array.
	 */
	public String[] _ids() {
		return _IProcessingSubsystemStub._ob_ids_;
	}

	/**
	 * The two booleans and then lang are written in the order the IDL operation declares them,
	 * because the server reads them positionally. The single wstring in the reply is the result.
	 */
	public String getLibTypeDescription(final boolean currentRegionOnly, final boolean translatedDesc,
			final String lang) throws PSSAdapterException {
		// _is_local is true only when the ORB finds the target servant in this process; otherwise
		// the call goes over the wire.
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				// The second argument true asks for a reply, so _invoke blocks until the server
				// answers and exceptions raised there reach this caller.
				_os = this._request("getLibTypeDescription", true);
				_os.write_boolean(currentRegionOnly);
				_os.write_boolean(translatedDesc);
				_os.write_wstring(lang);
				// _invoke signals a declared user exception by throwing ApplicationException, and
				// a request to resend by throwing RemarshalException.
				_is = this._invoke(_os);
				final String returnValue = _is.read_wstring();
				return returnValue;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				// The reply carries the user exception's repository id first, and that id alone
				// decides how the rest of the stream is decoded.
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				// PSSAdapterException is the only user exception this operation declares, so it is
				// the only id decoded into a typed exception.
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				// An id that matches no declared exception cannot be decoded, so it is reported as
				// a CORBA system exception instead.
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				// Runs on every exit, including the normal return after the reply has been read,
				// so the reply stream is handed back only once all values are taken from it.
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			return this.getLibTypeDescription(currentRegionOnly, translatedDesc, lang);
		}
		// Colocated path: preinvoke returns the servant for this operation name, or null when
		// local dispatch is not possible at the moment.
		final ServantObject _so = this._servant_preinvoke("getLibTypeDescription", _IProcessingSubsystemStub._ob_opsClass);
		// On null the method calls itself, so _is_local is checked again and the call may take the
		// remote path instead.
		if (_so == null) {
			return this.getLibTypeDescription(currentRegionOnly, translatedDesc, lang);
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			// The servant receives the caller's own arguments directly, with no marshaling; out
			// values it sets land straight in the caller's holders.
			return _localServant.getLibTypeDescription(currentRegionOnly, translatedDesc, lang);
		} finally {
			// Each successful preinvoke is paired with this postinvoke in a finally block, so the
			// servant is released even when the operation throws.
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * docProcProps is an out parameter. Its incoming value is never sent, and on return the
	 * holder's value is replaced with the struct decoded by DocumentProcessorPropertiesHelper.
	 */
	public void getDocumentProcessorProperties(final String docPath,
			final DocumentProcessorPropertiesHolder docProcProps) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("getDocumentProcessorProperties", true);
				_os.write_wstring(docPath);
				_is = this._invoke(_os);
				// The decoded value goes into the caller's holder; a void return carries no other
				// result.
				docProcProps.value = DocumentProcessorPropertiesHelper.read(_is);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.getDocumentProcessorProperties(docPath, docProcProps);
			return;
		}
		final ServantObject _so = this._servant_preinvoke("getDocumentProcessorProperties",
				_IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.getDocumentProcessorProperties(docPath, docProcProps);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.getDocumentProcessorProperties(docPath, docProcProps);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * All three holders are out parameters, filled from the reply in declaration order. A reply of
	 * true, 100, 50, for example, sets auditingEnabled true, maxSizeAuditingImportStrings 100 and
	 * importStringsTruncationLimit 50.
	 */
	public void getAuditingInfo(final String docPath, final BooleanHolder auditingEnabled,
			final IntHolder maxSizeAuditingImportStrings, final IntHolder importStringsTruncationLimit)
			throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("getAuditingInfo", true);
				_os.write_wstring(docPath);
				_is = this._invoke(_os);
				auditingEnabled.value = _is.read_boolean();
				// A CORBA long is 32 bits, so read_long yields a Java int that fits the IntHolder
				// without any range conversion.
				maxSizeAuditingImportStrings.value = _is.read_long();
				importStringsTruncationLimit.value = _is.read_long();
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.getAuditingInfo(docPath, auditingEnabled, maxSizeAuditingImportStrings,
					importStringsTruncationLimit);
			return;
		}
		final ServantObject _so = this._servant_preinvoke("getAuditingInfo", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.getAuditingInfo(docPath, auditingEnabled, maxSizeAuditingImportStrings,
					importStringsTruncationLimit);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.getAuditingInfo(docPath, auditingEnabled, maxSizeAuditingImportStrings,
					importStringsTruncationLimit);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * query and optreFlags are both out strings; the reply holds them as two wstrings in that
	 * order, and nothing of their incoming values is sent.
	 */
	public void getInfoStoreQueryStrings(final String docPath, final StringHolder query,
			final StringHolder optreFlags) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("getInfoStoreQueryStrings", true);
				_os.write_wstring(docPath);
				_is = this._invoke(_os);
				query.value = _is.read_wstring();
				optreFlags.value = _is.read_wstring();
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.getInfoStoreQueryStrings(docPath, query, optreFlags);
			return;
		}
		final ServantObject _so = this._servant_preinvoke("getInfoStoreQueryStrings",
				_IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.getInfoStoreQueryStrings(docPath, query, optreFlags);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.getInfoStoreQueryStrings(docPath, query, optreFlags);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * pssHost is written as an object reference by its helper, so the server receives a reference
	 * it can call back on. The reply has no body to read.
	 */
	public void initialize(final IProcessingSubsystemHost pssHost, final String id) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("initialize", true);
				IProcessingSubsystemHostHelper.write(_os, pssHost);
				_os.write_wstring(id);
				_is = this._invoke(_os);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				// Named appId because a local variable called id would clash with the parameter id
				// and not compile.
				final String appId = appEx.getId();
				_is = appEx.getInputStream();
				if (appId.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + appId);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.initialize(pssHost, id);
			return;
		}
		final ServantObject _so = this._servant_preinvoke("initialize", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.initialize(pssHost, id);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.initialize(pssHost, id);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * No arguments are marshaled, but a reply is still awaited, so a PSSAdapterException raised by
	 * the server still reaches the caller.
	 */
	public void configurationHasChanged() throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("configurationHasChanged", true);
				_is = this._invoke(_os);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.configurationHasChanged();
			return;
		}
		final ServantObject _so = this
				._servant_preinvoke("configurationHasChanged", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.configurationHasChanged();
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.configurationHasChanged();
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * The two flags and lang go out in declaration order. The out string is decoded through
	 * WireObjectStrHelper rather than read_wstring, matching how the IDL types it.
	 */
	public void getConfigPropertyInfos(final boolean getDefaults, final boolean searchCurrentRegion, final String lang,
			final StringHolder configProperties) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("getConfigPropertyInfos", true);
				_os.write_boolean(getDefaults);
				_os.write_boolean(searchCurrentRegion);
				_os.write_wstring(lang);
				_is = this._invoke(_os);
				configProperties.value = WireObjectStrHelper.read(_is);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.getConfigPropertyInfos(getDefaults, searchCurrentRegion, lang, configProperties);
			return;
		}
		final ServantObject _so = this.
				_servant_preinvoke("getConfigPropertyInfos", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.getConfigPropertyInfos(getDefaults, searchCurrentRegion, lang, configProperties);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.getConfigPropertyInfos(getDefaults, searchCurrentRegion, lang, configProperties);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * configProperty is inout: its current value is sent after key, vs and lang and then replaced
	 * by the reply value. The caller must therefore set configProperty.value before calling,
	 * because the helper writes whatever it holds.
	 */
	public void validateConfigProperty(final String key, final ValueSource vs, final String lang,
			final StringHolder configProperty) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("validateConfigProperty", true);
				_os.write_wstring(key);
				ValueSourceHelper.write(_os, vs);
				_os.write_wstring(lang);
				// The holder's incoming value is marshaled last, after lang, because the inout
				// parameter comes last in the operation's signature.
				WireObjectStrHelper.write(_os, configProperty.value);
				_is = this._invoke(_os);
				configProperty.value = WireObjectStrHelper.read(_is);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.validateConfigProperty(key, vs, lang, configProperty);
			return;
		}
		final ServantObject _so = this
				.
				_servant_preinvoke("validateConfigProperty", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.validateConfigProperty(key, vs, lang, configProperty);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.validateConfigProperty(key, vs, lang, configProperty);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * isBatch and repositoryId are inout, so their current values are sent; machineName,
	 * procParams and auditEvents are out only. fileData is written as a binary buffer through
	 * BinaryBufferHelper.
	 */
	public boolean processRequestStatic(final String requestSpec, final byte[] fileData, final String lang,
			final BooleanHolder isBatch, final StringHolder repositoryId, final StringHolder machineName,
			final BinaryBufferHolder procParams, final AuditEventsHolder auditEvents) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("processRequestStatic", true);
				_os.write_wstring(requestSpec);
				BinaryBufferHelper.write(_os, fileData);
				_os.write_wstring(lang);
				// Inout holders must be set before the call; their values go out after lang, in
				// declaration order.
				_os.write_boolean(isBatch.value);
				_os.write_wstring(repositoryId.value);
				_is = this._invoke(_os);
				// CORBA places the operation result before all out and inout values in the reply,
				// so the boolean result is read first. The five holders then follow in declaration
				// order.
				final boolean returnValue = _is.read_boolean();
				isBatch.value = _is.read_boolean();
				repositoryId.value = _is.read_wstring();
				machineName.value = _is.read_wstring();
				procParams.value = BinaryBufferHelper.read(_is);
				auditEvents.value = AuditEventsHelper.read(_is);
				return returnValue;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			return this.processRequestStatic(requestSpec, fileData, lang, isBatch, repositoryId, machineName,
					procParams, auditEvents);
		}
		final ServantObject _so = this
				.
				_servant_preinvoke("processRequestStatic", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			return this.processRequestStatic(requestSpec, fileData, lang, isBatch, repositoryId, machineName,
					procParams, auditEvents);
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			return
					_localServant.processRequestStatic(requestSpec, fileData, lang, isBatch, repositoryId, machineName,
							procParams, auditEvents);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * The eleven leading parameters are in only. refreshExecuted and workingDir are inout, and
	 * isRasContext, interRequest, appendTimestamp and timestampFmt are out only. Only the holders
	 * carry results back to the caller.
	 */
	public void interpretProcessing(final DocumentIdentifier documentID, final String documentPath,
			final String machinePath, final byte[] fileContent, final boolean forceLoadFile,
			final InfoObjectPropertyBag persistCtxINFO, final boolean isBatch,
			final InfoObjectPropertyBag repostartCtxINFO, final boolean forcePlaytime, final String locale,
			final String outputDir, final BooleanHolder refreshExecuted, final StringHolder workingDir,
			final BooleanHolder isRasContext, final InterpretedProcessingRequestHolder interRequest,
			final BooleanHolder appendTimestamp, final StringHolder timestampFmt) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("interpretProcessing", true);
				// The request body follows the declaration order exactly: document id, the two
				// paths, the file bytes, then the flags, the property bags and the strings.
				DocumentIdentifierHelper.write(_os, documentID);
				_os.write_wstring(documentPath);
				_os.write_wstring(machinePath);
				BinaryBufferHelper.write(_os, fileContent);
				_os.write_boolean(forceLoadFile);
				InfoObjectPropertyBagHelper.write(_os, persistCtxINFO);
				_os.write_boolean(isBatch);
				InfoObjectPropertyBagHelper.write(_os, repostartCtxINFO);
				_os.write_boolean(forcePlaytime);
				_os.write_wstring(locale);
				_os.write_wstring(outputDir);
				// Only the two inout holders contribute request values; the four out-only holders
				// are not read before the call.
				_os.write_boolean(refreshExecuted.value);
				_os.write_wstring(workingDir.value);
				_is = this._invoke(_os);
				// The reply holds the two inout values first and then the four out values, each
				// read in declaration order into its holder.
				refreshExecuted.value = _is.read_boolean();
				workingDir.value = _is.read_wstring();
				isRasContext.value = _is.read_boolean();
				interRequest.value = InterpretedProcessingRequestHelper.read(_is);
				appendTimestamp.value = _is.read_boolean();
				timestampFmt.value = _is.read_wstring();
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.interpretProcessing(documentID, documentPath, machinePath, fileContent, forceLoadFile, persistCtxINFO,
					isBatch, repostartCtxINFO, forcePlaytime, locale, outputDir, refreshExecuted, workingDir,
					isRasContext, interRequest, appendTimestamp, timestampFmt);
			return;
		}
		final ServantObject _so = this.
				_servant_preinvoke("interpretProcessing", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.interpretProcessing(documentID, documentPath, machinePath, fileContent, forceLoadFile, persistCtxINFO,
					isBatch, repostartCtxINFO, forcePlaytime, locale, outputDir, refreshExecuted, workingDir,
					isRasContext, interRequest, appendTimestamp, timestampFmt);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.interpretProcessing(documentID, documentPath, machinePath, fileContent, forceLoadFile,
					persistCtxINFO, isBatch, repostartCtxINFO, forcePlaytime, locale, outputDir, refreshExecuted,
					workingDir, isRasContext, interRequest, appendTimestamp, timestampFmt);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * All three parameters are in only and the reply has no body. The call still waits for the
	 * server, so a failure there surfaces as PSSAdapterException or UNKNOWN.
	 */
	public void requestIsFinished(final boolean success, final String errorString, final String docPath)
			throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("requestIsFinished", true);
				_os.write_boolean(success);
				_os.write_wstring(errorString);
				_os.write_wstring(docPath);
				_is = this._invoke(_os);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.requestIsFinished(success, errorString, docPath);
			return;
		}
		final ServantObject _so = this
				.
				_servant_preinvoke("requestIsFinished", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.requestIsFinished(success, errorString, docPath);
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.requestIsFinished(success, errorString, docPath);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * The reply carries an object reference that IDocumentProcessorHelper turns into an
	 * IDocumentProcessor for the caller to invoke.
	 */
	public IDocumentProcessor newDocumentProcessor(final String docPath) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("newDocumentProcessor", true);
				_os.write_wstring(docPath);
				_is = this._invoke(_os);
				final IDocumentProcessor returnValue = IDocumentProcessorHelper.read(_is);
				return returnValue;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			return this.newDocumentProcessor(docPath);
		}
		final ServantObject _so = this.
				_servant_preinvoke("newDocumentProcessor", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			return this.newDocumentProcessor(docPath);
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			return _localServant.newDocumentProcessor(docPath);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * Declares no user exception, so any ApplicationException from the server is reported as
	 * UNKNOWN with its id, and nothing is decoded from the stream.
	 */
	public boolean usesGenericCache() {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("usesGenericCache", true);
				_is = this._invoke(_os);
				final boolean returnValue = _is.read_boolean();
				return returnValue;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			return this.usesGenericCache();
		}
		final ServantObject _so = this.
				_servant_preinvoke("usesGenericCache", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			return this.usesGenericCache();
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			return _localServant.usesGenericCache();
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * maxCacheSize is written with write_longlong, the 64-bit CORBA type that matches Java long.
	 * The boolean flags follow in declaration order, and the reply holds a cache object reference.
	 */
	public IProcessingResultCache newProcessingResultCache(final String psName, final long maxCacheSize,
			final boolean keepPages, final boolean cachePages) throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("newProcessingResultCache", true);
				_os.write_wstring(psName);
				_os.write_longlong(maxCacheSize);
				_os.write_boolean(keepPages);
				_os.write_boolean(cachePages);
				_is = this._invoke(_os);
				// The returned cache is decoded from the reply as an object reference by its
				// helper.
				final IProcessingResultCache resultCache = IProcessingResultCacheHelper.read(_is);
				return resultCache;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			return this.newProcessingResultCache(psName, maxCacheSize, keepPages, cachePages);
		}
		final ServantObject _so = this.
				_servant_preinvoke("newProcessingResultCache", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			return this.newProcessingResultCache(psName, maxCacheSize, keepPages, cachePages);
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			return _localServant.newProcessingResultCache(psName, maxCacheSize, keepPages, cachePages);
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * No arguments are sent; the reply's only content is the key provider's object reference,
	 * decoded by its helper.
	 */
	public IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSAdapterException {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("newGenericCacheKeyProvider", true);
				_is = this._invoke(_os);
				final IGenericCacheKeyProvider cacheKeyProvider = IGenericCacheKeyProviderHelper.read(_is);
				return cacheKeyProvider;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				if (id.equals(PSSAdapterExceptionHelper.id())) {
					throw PSSAdapterExceptionHelper.read(_is);
				}
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			return this.newGenericCacheKeyProvider();
		}
		final ServantObject _so = this.
				_servant_preinvoke("newGenericCacheKeyProvider", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			return this.newGenericCacheKeyProvider();
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			return _localServant.newGenericCacheKeyProvider();
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * Declares no user exception, so any user exception id in the reply becomes UNKNOWN. The call
	 * still waits for the server's reply before returning.
	 */
	public void stop() {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("stop", true);
				_is = this._invoke(_os);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.stop();
			return;
		}
		// The operation name string passed to preinvoke must match the servant's operation
		// exactly, as it does for the remote request name.
		final ServantObject _so = this._servant_preinvoke("stop", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.stop();
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.stop();
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * Same reply handling as stop: a reply is awaited, and any user exception is reported as
	 * UNKNOWN because none is declared.
	 */
	public void shutdown() {
		if (!this._is_local()) {
			OutputStream _os = null;
			InputStream _is = null;
			try {
				_os = this._request("shutdown", true);
				_is = this._invoke(_os);
				return;
			} catch (final RemarshalException ex) {
			} catch (final ApplicationException appEx) {
				final String id = appEx.getId();
				_is = appEx.getInputStream();
				throw new UNKNOWN("Unexpected User Exception: " + id);
			} finally {
				this._releaseReply(_is);
			}
			// remarshal requested: retry
			this.shutdown();
			return;
		}
		final ServantObject _so = this._servant_preinvoke("shutdown", _IProcessingSubsystemStub._ob_opsClass);
		if (_so == null) {
			this.shutdown();
			return;
		}
		final IProcessingSubsystemOperations _localServant = (IProcessingSubsystemOperations) _so.servant;
		try {
			_localServant.shutdown();
		} finally {
			this._servant_postinvoke(_so);
		}
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error,
	 * so the static initializer can call it without a try block; the failure then aborts class
	 * initialization.
	 */
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
