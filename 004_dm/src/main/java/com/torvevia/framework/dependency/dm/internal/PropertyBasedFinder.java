/*
 * Finds the dependees of an object by reading the property values that a dependency rule names.
 * Each property name is resolved through PropertyLocator, which accepts dotted paths, and names
 * that resolve to nothing are skipped. For a collection rule the value is read as a property bag
 * array counted by SI_TOTAL, optionally keyed by the rule's base property, and each element goes
 * to addNewDependee. For a scalar rule the property value itself goes there. The inherited
 * addNewDependee passes each dependee on to the DependeeListener.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Iterator;

class PropertyBasedFinder extends AbstractDependencyFinder {

	PropertyBasedFinder(IRepositoryManager repoMgr, IRuleManager ruleMgr) {
		super(repoMgr, ruleMgr);
	}

	/**
	 * Delegates to getDependeesUsingProperty.
	 */
	void getDependees(IInfoObject inputObj, IDependencyRule rule, DependencyFinder.DependeeListener depListener) throws SDKException, OMException, DMException {
		getDependeesUsingProperty(inputObj, rule, depListener);
	}

	private void getDependeesUsingProperty(IInfoObject inputObj, IDependencyRule rule, DependencyFinder.DependeeListener depListener) throws SDKException,
			OMException, DMException {
		Collection<String> propertyNames = rule.getPropertyNames();
		Iterator<String> iter = propertyNames.iterator();

		while (iter.hasNext()) {
			String propertyName = iter.next();
			IProperty prop = PropertyLocator.getProperty(inputObj, propertyName);
			// A property that is absent on this object reports nothing for that name and raises no
			// error.
			if (prop == null) {
				continue;
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("Find property:" + propertyName + " in object:" + inputObj.getID() + "--" + inputObj.getCUID());
			}

			PropertyArrayHelper dependees;
			if (rule.isCollection()) {
				// Collection rules require the value to be a PropertyBag, and any other type fails
				// with ClassCastException here.
				PropertyBag props = (PropertyBag) prop.getValue();
				String basePropName = rule.getBasePropertyName();
				// With no base name the array is built from SI_TOTAL alone; otherwise the base
				// name is first converted to its property ID.
				if (basePropName == null)
					dependees = new PropertyArrayHelper(props, PropertyIDs.SI_TOTAL);
				else {
					dependees = new PropertyArrayHelper(props, PropertyIDs.SI_TOTAL, IDHelper.nameToID(basePropName));
				}

				// Elements are passed in index order from 0 to size()-1, one addNewDependee call
				// each.
				for (int i = 0; i < dependees.size(); i++) {
					Object dep = dependees.get(i);
					addNewDependee(inputObj, rule, dep, depListener);
				}
			} else {
				// The raw value is passed unchanged, whatever its type.
				addNewDependee(inputObj, rule, prop.getValue(), depListener);
			}
		}

	}
}
