/*
 * Combines the file cache operations with the CORBA Object and IDLEntity types, so a file cache
 * can be handled as a remote reference.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public abstract interface IDocumentFileCache extends IDocumentFileCacheOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
