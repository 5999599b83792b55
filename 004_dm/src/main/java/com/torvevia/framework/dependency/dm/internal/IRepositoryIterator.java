package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

/**
 * The interface iterates over a result returned from a repository.
 * The caller needs to call close() method when he has done with the
 * iterator, to close or release the underlying resource.
 *
 */
public interface IRepositoryIterator
{
	/**
	 * Tests if this iterator has next element. If the return is true, you can call next() method to
	 * get the next element.
	 *
	 * @return true if the iterator has more elements. false if the iterator has no more elements.
	 */
	boolean hasNext() throws SDKException, OMException;

	/**
	 * Returns the next element in the iterator.
	 *
	 * @return the next element in the iterator.
	 */
	IInfoObject next() throws SDKException, OMException;

	/**
	 * Must be called once the caller is done, including when iteration stops early, to release the
	 * underlying resource.
	 */
	void close() throws SDKException, OMException;

	/**
	 * Exposes the same result as a raw java.util.Iterator.
	 */
	Iterator asCollectionsIterator() throws SDKException, OMException;
}
