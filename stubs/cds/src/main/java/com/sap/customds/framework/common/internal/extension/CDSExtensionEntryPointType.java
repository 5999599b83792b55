// Stand-in for the custom data source framework's kinds of plug-in entry point.
package com.sap.customds.framework.common.internal.extension;

public enum CDSExtensionEntryPointType
{
    DATAPROVIDERSOURCE_ENTRY_POINT
}
