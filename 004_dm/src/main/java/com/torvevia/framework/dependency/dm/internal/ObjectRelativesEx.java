package com.torvevia.framework.dependency.dm.internal;

import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.ObjectRelatives;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * ObjectRelatives is not suitable for parent/folder ID as this property based
 * hierarchy starts at an info object and goes to its parent and all the way up.
 * On the other hand, other hierarchies are going from one node to many others.
 * 
 * This class is for this purpose.
 * 
 */
public class ObjectRelativesEx extends AbstractSet<Integer> implements Set<Integer> {

	/**
	 * initialize must run before any other method, because until then both delegates are null.
	 */
	boolean m_isParentFolderHierarchy = false;

	// for folder parent/child hierarchy
	IProperties m_topLevelBag = null;

	// others except folder parent/child
	ObjectRelatives m_regRelatives = null;

	public void initialize(Object queryPropertyId, IInfoObject obj, IInfoObject relationshipObj) throws SDKException {
		// Only the relationship with this fixed CUID is resolved from the object's own properties.
		// Every other relationship is delegated to ObjectRelatives unchanged.
		if (relationshipObj.getCUID().equals("kkIKRl0ABoMEBw0AAQcAA7qEU2E")) {
			Integer queryId;
			// queryPropertyId may be an Integer property ID or any object whose toString is a
			// property name.
			if (queryPropertyId instanceof Integer)
				queryId = (Integer) queryPropertyId;
			else
				queryId = IDHelper.nameToID(queryPropertyId.toString());

			m_topLevelBag = obj.properties();
			if (queryId.equals(PropertyIDs.SI_PARENTID))
				m_isParentFolderHierarchy = true;
			else {
				m_regRelatives = new ObjectRelatives();
				m_regRelatives.initialize(m_topLevelBag, IDHelper.idToName(queryId), null, null, null, null, false, false, false, false);
			}
		} else {
			m_regRelatives = new ObjectRelatives();
			m_regRelatives.initialize(queryPropertyId, obj, relationshipObj);
		}
	}

	/**
	 * For the parent folder case the set always holds exactly one ID. Adding a different ID
	 * replaces SI_PARENTID instead of growing the set, and adding the current parent returns
	 * false.
	 */
	@Override
    public boolean add(Integer id) {
		if (m_isParentFolderHierarchy) {
			if (m_topLevelBag.getInt(PropertyIDs.SI_PARENTID) == id.intValue())
				return false;
			m_topLevelBag.setProperty(PropertyIDs.SI_PARENTID, id.intValue());
			return true;
		} else
			return m_regRelatives.add(id);
	}

	@Override
    public boolean contains(Object o) {
		if (m_isParentFolderHierarchy && o instanceof Integer) {
			return (m_topLevelBag.getInt(PropertyIDs.SI_PARENTID) == ((Integer) o).intValue());
		} else
			return m_regRelatives.contains(o);
	}

	@Override
	public Iterator<Integer> iterator() {
		if (m_isParentFolderHierarchy) {
			// Yields the current SI_PARENTID exactly once. Removal is refused because the parent
			// cannot be cleared.
			return new Iterator<Integer>() {

				private boolean done = false;

				@Override
				public boolean hasNext() {
					return !done;
				}

				@Override
				public Integer next() {
					if (done)
						throw new NoSuchElementException();

					done = true;

					return new Integer(m_topLevelBag.getInt(PropertyIDs.SI_PARENTID));
				}

				@Override
				public void remove() {
					throw new UnsupportedOperationException("Every InfoObject must have a parent");
				}

			};
		} else
			return m_regRelatives.iterator();
	}

	@Override
    public int size() {
		if (m_isParentFolderHierarchy)
			return 1; // folder hierarchy always has exactly one parent
		else
			return m_regRelatives.size();
	}

}
