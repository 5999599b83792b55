/*
 * Loads CustomDataSource plug-ins through one shared CDSExtensionsProvider and then hands out
 * plug-in instances chosen by subtype, name, version and an optional reference id. A single helper
 * object is used through getInstance. setCDSDPSDescriptors must succeed before any lookup, because
 * the other methods use cdsExtnProvider without a null check. getUnManagedSessionCustomDPS checks
 * the reference id and delegates to getCustomDPS with the cache enabled. getCustomDPS tries the
 * provider's cache, then looks up bootstrap info, builds a new instance through
 * instantiateCustomDataProviderSource, verifies its descriptor and, when a reference id is given,
 * stores it back with the provider.
 */
package com.torvevia.framework.cds.extension;

import com.torvevia.customds.CustomDataSource;
import com.torvevia.customds.exception.DataSourceException;
import com.torvevia.framework.cds.utils.Utility;
import com.sap.customds.framework.common.CDSExtensionBaseDescriptor;
import com.sap.customds.framework.common.internal.extension.CDSExtensionBaseDetails;
import com.sap.customds.framework.common.internal.extension.CDSExtensionBootstrapInfo;
import com.sap.customds.framework.common.internal.extension.CDSExtensionEntryPointType;
import com.sap.customds.framework.common.internal.extension.CDSExtensionsProvider;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;
import com.sap.customds.framework.common.internal.utils.CDSRuntimeInfo;

import java.util.Set;

public class CDSExtensionHelper {
	/**
	 * Stays null until setCDSDPSDescriptors succeeds, and is set back to null if that call fails,
	 * so a later call loads the plug-ins again instead of returning early.
	 */
	CDSExtensionsProvider<CustomDataSource> cdsExtnProvider;
	private static CDSExtensionHelper instance = null;

	private CDSExtensionHelper() {

	}

	/**
	 * Lazy creation is synchronized on the class so that concurrent first calls cannot build two
	 * helpers with separate providers.
	 */
	public static synchronized CDSExtensionHelper getInstance() {
		if (instance == null) {
			instance = new CDSExtensionHelper();
		}
		return instance;
	}

	/**
	 * This call does nothing once a provider exists, so repeated calls are cheap. Any throwable
	 * that reaches the outer catch discards the provider and is rethrown as a DataSourceException
	 * with codes 6 and 0.
	 */
	public synchronized void setCDSDPSDescriptors() throws DataSourceException {
		try {
			if (cdsExtnProvider != null) {
				return;
			}
			CDSLogHelper
					.logDebug(this.getClass(),
							"setCDSDPSDescriptors - loading the customdatasource extensions '");
			// The same runtime info, holding the shared classes directory, is passed to both the
			// provider constructor and init.
			CDSRuntimeInfo runtimeInfo = new CDSRuntimeInfo();
			runtimeInfo.setSharedClassesDir(Utility.getSharedClassesDir());
			cdsExtnProvider = new CDSExtensionsProvider<CustomDataSource>(
					CustomDataSource.class,
					CDSExtensionEntryPointType.DATAPROVIDERSOURCE_ENTRY_POINT,
					this.getClass(), runtimeInfo);
			Set<CDSExtensionBootstrapInfo<CustomDataSource>> cdsExtensionInfos = cdsExtnProvider
					.init(this.getClass(), CustomDataSource.class, runtimeInfo,
							true);
			for (CDSExtensionBootstrapInfo<CustomDataSource> cdsExtnInfo : cdsExtensionInfos) {
				// The getExtension call sits outside the inner try, so an exception here aborts
				// the whole load through the outer catch rather than skipping one plug-in.
				CustomDataSource cdsExtn = cdsExtnInfo.getExtension();

				CDSExtensionBaseDescriptor cdsBaseDesc = null;
				try {
					if (cdsExtn == null) {
						CDSLogHelper.logError(this.getClass(),
								"setCDSDPSDescriptors - could not get instance of the plugin....");
						continue;
					}
					// The descriptor is read before the instance is cleared from the bootstrap
					// info, because the instance can no longer be reached from cdsExtnInfo after
					// that.
					cdsBaseDesc = cdsExtn.getExtensionBaseDescriptor();
					cdsExtnInfo.setExtension(null);
					boolean usableExtn = cdsExtnProvider
							.setExtensionDescriptor(this.getClass(),
									CustomDataSource.class, cdsExtnInfo,
									cdsBaseDesc);
					// A plug-in rejected here is skipped silently, with neither an error log nor
					// the loaded message.
					if (usableExtn == false) {
						continue;
					}
				} catch (Throwable t) {
					// A null descriptor means the failure came from getExtensionBaseDescriptor, so
					// only the generic message can be logged. Otherwise the failure came from
					// setExtensionDescriptor, and the plug-in's name, version and type are known.
					if (cdsBaseDesc == null) {
						CDSLogHelper
								.logError(
										this.getClass(),
										"setCDSDPSDescriptors - an error occurred while retrieving base descriptor information from the plugin",
										t);
					} else {
						CDSLogHelper
								.logError(
										this.getClass(),
										"setCDSDPSDescriptors - an error occurred while putting plug-in in usable list of plug-ins:"
												+ cdsBaseDesc.getName()
												+ ", "
												+ cdsBaseDesc.getVersion()
												+ ", "
												+ cdsBaseDesc.getDataSourceType(),
										t);
					}
					continue;
				}
				// This point is reached only for plug-ins whose descriptor was accepted as usable.
				CDSLogHelper
						.logDebug(
								this.getClass(),
								"setCDSDPSDescriptors - customdatasource extension loaded: "
										+ cdsBaseDesc.getName() + ", "
										+ cdsBaseDesc.getVersion() + ", "
										+ cdsBaseDesc.getDataSourceType());
			}

			return;

		} catch (Throwable t) {
			cdsExtnProvider = null;
			CDSLogHelper.logError(this.getClass(),
					"setCDSDPSDescriptors - unable to set CDSDPSDescriptors", t);
			throw new DataSourceException(t,
					"setCDSDPSDescriptors has failed : " + t.toString(),
					6, 0);
		}
	}

	/**
	 * The exception code depends on callingMethod. getInfo, isDataSourceParamsComplete and
	 * getChunkSize give 2, getStructure gives 3, and createIterator gives 4. A null or unknown
	 * name gives a generic message with code 2. For example, an empty cdsRefId with "getStructure"
	 * throws "CustomDPSManager getStructure error" with code 3.
	 */
	public CustomDataSource getUnManagedSessionCustomDPS(String extnSubType,
			String extnName, String extnVer, String cdsRefId,
			String callingMethod) throws DataSourceException {
		CustomDataSource customDPS;
		// A missing reference id is rejected before any lookup, so this path never reaches
		// getCustomDPS without a reference id.
		if (cdsRefId == null || cdsRefId.equals("")) {
			CDSLogHelper.logError(this.getClass(),
					"Reference Id for the DataSource could not be found");
			if (callingMethod != null) {
				if (callingMethod.equals("getInfo")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager getInfo error");
					throw new DataSourceException("CustomDPSManager getInfo error",
							2, 0);
				}
				else if (callingMethod.equals("isDataSourceParamsComplete")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager isDataSourceParamsComplete error");
					throw new DataSourceException("CustomDPSManager isDataSourceParamsComplete error",
							2, 0);
				}
				else if (callingMethod.equals("getStructure")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager getStructure error");
					throw new DataSourceException("CustomDPSManager getStructure error",
							3, 0);
				}
				else if (callingMethod.equals("getChunkSize")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager getChunkSize error");
					throw new DataSourceException("CustomDPSManager getChunkSize error",
							2, 0);
				}
				else if (callingMethod.equals("createIterator")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager createIterator error");
					throw new DataSourceException("CustomDPSManager createIterator error",
							4, 0);
				}
			}
			// This is reached when callingMethod is null or matches none of the five names above.
			CDSLogHelper.logError(this.getClass(),
					"CustomDPSManager error");
			throw new DataSourceException("CustomDPSManager error",
					2, 0);
		}
		CDSLogHelper.logDebug(this.getClass(),
				"trying to get the plug-in object..");
		// Passing true lets an instance already cached for this reference id be reused.
		customDPS = getCustomDPS(extnSubType, extnName, extnVer, cdsRefId, true);
		if (customDPS == null) {
			CDSLogHelper
					.logError(this.getClass(),
							"DataSource implementation could not be found for this session");
			if (callingMethod != null) {
				if (callingMethod.equals("getInfo")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager getInfo error");
					throw new DataSourceException("CustomDPSManager getInfo error",
							2, 0);
				}
				else if (callingMethod.equals("isDataSourceParamsComplete")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager isDataSourceParamsComplete error");
					throw new DataSourceException("CustomDPSManager isDataSourceParamsComplete error",
							2, 0);
				}
				else if (callingMethod.equals("getStructure")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager getStructure error");
					throw new DataSourceException("CustomDPSManager getStructure error",
							3, 0);
				}
				else if (callingMethod.equals("getChunkSize")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager getChunkSize error");
					throw new DataSourceException("CustomDPSManager getChunkSize error",
							2, 0);
				}
				else if (callingMethod.equals("createIterator")) {
					CDSLogHelper.logError(this.getClass(),
							"CustomDPSManager createIterator error");
					throw new DataSourceException("CustomDPSManager createIterator error",
							4, 0);
				}
			}
			// The fallback message here differs from the one used for a missing reference id, but
			// the code is the same 2.
			CDSLogHelper.logError(this.getClass(),
					"CustomDPSManager error - not supported function");
			throw new DataSourceException("CustomDPSManager error - not supported function",
					2, 0);
		}
		CDSLogHelper.logDebug(this.getClass(), "Got the plug-in object..");
		return customDPS;
	}

	/**
	 * A null argument raises a plain Exception, not a DataSourceException. Provider failures are
	 * logged and rethrown unchanged. The final argument to getExtension is false here, while
	 * getCustomDPS passes true for its cache lookup.
	 */
	public synchronized CustomDataSource instantiateCustomDataProviderSource(
			CDSExtensionBaseDetails<CustomDataSource> cdsBaseDetails)
			throws Throwable {
		if (cdsBaseDetails == null) {
			CDSLogHelper
					.logError(this.getClass(),
							"initCustomDataProviderSource - Insufficent parameters to instantiate CustomDataSource");
			throw new Exception(
					"initCustomDataProviderSource - Insufficent parameters to instantiate CustomDataSource");
		}

		CDSLogHelper.logDebug(this.getClass(),
				"creating new CustomDataSource instance...");

		try {
			return cdsExtnProvider.getExtension(
					this.getClass(), CustomDataSource.class, cdsBaseDetails,
					false);
		} catch (Throwable t) {
			CDSLogHelper
					.logError(
							this.getClass(),
							"unable to create the new CustomDataSource instance in the dedicated ClassLoader with Default Constructor",
							t);
			throw t;
		}
	}

	public synchronized CustomDataSource getCustomDPS(String extnSubType,
			String extnName, String extnVer, String cdsRefId,
			boolean fromCache) throws DataSourceException {
		CustomDataSource customDPS = null;
		// All three identifying strings must be non-null and non-empty, otherwise the call fails
		// with codes 6 and 0 before the provider is touched.
		if (extnSubType == null || extnSubType.equals("") || extnName == null
				|| extnName.equals("") || extnVer == null
				|| extnVer.equals("")) {
			CDSLogHelper
					.logError(
							this.getClass(),
							"Insufficent parameters to get CDS DataProviderSource - ExtensionName:"
									+ extnName + ":ExtensionDSSubType:"
									+ extnSubType + ":ExtensionVer:" + extnVer);
			throw new DataSourceException(
					"Insufficent parameters to get CDS DataProviderSource",
					6, 0);
		}

		CDSExtensionBaseDetails<CustomDataSource> cdsBaseDetails;
		// A non-empty reference id selects the four-argument details constructor, and that id
		// becomes part of the key used for the cache lookup and store below.
		if (cdsRefId != null && !cdsRefId.equals("")) {
			cdsBaseDetails = new CDSExtensionBaseDetails<CustomDataSource>(
					extnName, extnVer, extnSubType, cdsRefId);
		} else {
			cdsBaseDetails = new CDSExtensionBaseDetails<CustomDataSource>(
					extnName, extnVer, extnSubType);
		}
		// If the cache is skipped, or the cache returns null, execution falls through and a new
		// instance is created.
		if (fromCache == true) {
			customDPS = cdsExtnProvider.getExtension(this.getClass(),
					CustomDataSource.class, cdsBaseDetails, true);
		}
		if (customDPS != null) {
			return customDPS;
		}

		try {
			CDSExtensionBootstrapInfo<CustomDataSource> cdsBootInfo = cdsExtnProvider
					.getExtensionBootstrapInfo(this.getClass(), cdsBaseDetails);

			// This exception, with codes 6 and 5, is caught by the first catch below, which logs
			// its message and rethrows it unchanged.
			if (cdsBootInfo == null) {
				throw new DataSourceException(
						"No CDS DataProviderSource extension found for Name: "
								+ extnName + ", Version: " + extnVer
								+ ", DSType: " + extnSubType,
						6, 5);
			}

			// The class loader, class name and class path are copied only when the bootstrap info
			// has a class loader, so that instantiation receives them.
			if (cdsBootInfo.getExtensionClassLoader() != null) {
				cdsBaseDetails.setExtensionClassLoader(cdsBootInfo
						.getExtensionClassLoader());
				cdsBaseDetails.setExtensionClassName(cdsBootInfo
						.getExtensionClassName());
				cdsBaseDetails.setExtensionClassPath(cdsBootInfo
						.getExtensionClassPath());
			}
			customDPS = instantiateCustomDataProviderSource(cdsBaseDetails);

			// The descriptor reported by the new instance is compared with the requested details
			// only when the bootstrap info has no class loader. A mismatch fails with codes 6 and
			// 5.
			CDSExtensionBaseDetails<CustomDataSource> cdsNewDesc = new CDSExtensionBaseDetails<CustomDataSource>(
					customDPS.getExtensionBaseDescriptor());
			if ((cdsBootInfo.getExtensionClassLoader() == null)
					&& !cdsBaseDetails.equals(cdsNewDesc)) {

				throw new DataSourceException(
						"Plug-in implementation is not proper - Initial descriptor info doesn't match with new instantiataion : '"
								+ extnName + "', Version: " + extnVer
								+ ", DSType: " + extnSubType,
						6, 5);
			}

			// Only instances tied to a reference id are stored with the provider. Here the loader
			// details are copied without a null check, so a null loader is stored as null.
			if (cdsRefId != null && !cdsRefId.equals("")) {
				CDSLogHelper
						.logDebug(this.getClass(),
								"adding the extension to the activated extension cache");
				cdsBaseDetails.setExtensionClassLoader(cdsBootInfo
						.getExtensionClassLoader());
				cdsBaseDetails.setExtensionClassName(cdsBootInfo
						.getExtensionClassName());
				cdsBaseDetails.setExtensionClassPath(cdsBootInfo
						.getExtensionClassPath());
				cdsExtnProvider.setExtension(this.getClass(), cdsBaseDetails,
						customDPS, true);
			}
			CDSLogHelper.logDebug(this.getClass(), "extension '" + extnName
					+ "' dssubtype '" + extnSubType + "' version '" + extnVer
					+ "' created");
		} catch (DataSourceException dse) {
			CDSLogHelper.logError(this.getClass(), dse.getMessage());
			throw dse;
		} catch (Throwable t) {
			CDSLogHelper
					.logError(
							this.getClass(),
							"Could not instantiate CDS DataProviderSource extension for Name: '"
									+ extnName + "', Version: " + extnVer
									+ ", DSType: " + extnSubType);
			throw new DataSourceException(
					"Could not instantiate CDS DataProviderSource extension for Name: '"
							+ extnName + "', Version: " + extnVer + ", DSType: "
							+ extnSubType, 6, 6);
		}

		return customDPS;
	}

}
