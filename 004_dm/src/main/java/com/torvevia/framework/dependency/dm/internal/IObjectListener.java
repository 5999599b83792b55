/*
 * Callback interface that receives collections of info objects; the repository manager's query
 * methods take one as the receiver of the objects they fetch.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;

public interface IObjectListener
{
	void notify(Collection<IInfoObject> objs) throws SDKException, OMException, DMException;
}
