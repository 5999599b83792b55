/*
 * Presents either an OM managed-object iterator or a plain java.util.Iterator through a single
 * IRepositoryIterator interface. The constructor used decides which of the two fields is set, and
 * each method checks m_iter first and otherwise uses m_omIter. Only the OM form holds a resource.
 * close releases it and clears the field, while close on the plain form does nothing.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

class RepositoryIterator implements IRepositoryIterator {
	private static final ILogger LOG = LoggerManager.getLogger(RepositoryIterator.class);

	private Iterator m_iter;
	private IManagedObjectIterator m_omIter;

	/**
	 * Create a object iterator from a OM iterator.
	 * 
	 * @param omIter
	 *            iterator from OM
	 */
	public RepositoryIterator(IManagedObjectIterator omIter) {
		// Null is rejected so that the field being set is never null at construction.
		if (omIter == null)
			throw new NullPointerException();

		LOG.debug("Get a OM iterator, we need to release it later on");

		m_omIter = omIter;
	}

	public RepositoryIterator(Iterator iter) {
		if (iter == null) {
			throw new NullPointerException();
		}

		m_iter = iter;
	}

	@Override
	public void close() throws SDKException, OMException {
		if (m_omIter != null) {
			LOG.debug("close the OM interator");
			m_omIter.close();
			// Clearing the field makes a second close do nothing; after close the OM form must not
			// be iterated.
			m_omIter = null;
		}
	}

	@Override
	public boolean hasNext() throws SDKException, OMException {
		if (m_iter != null) {
			return m_iter.hasNext();
		} else {
			return m_omIter.hasNext();
		}
	}

	@Override
	public IInfoObject next() throws SDKException, OMException {
		if (m_iter != null) {
			// Each element is cast, so a plain iterator must yield IInfoObject values.
			return (IInfoObject) m_iter.next();
		} else {
			return m_omIter.next();
		}
	}

	@Override
	public Iterator asCollectionsIterator() throws SDKException, OMException {
		if (m_iter != null) {
			// The plain form returns the same iterator it wraps, so advancing either one advances
			// both.
			return m_iter;
		} else {
			return m_omIter.asCollectionsIterator();
		}
	}

}
