/*
 * Resolves a dotted property path on an info object to one IProperty, or to null as soon as any
 * step is missing. Each segment before a dot picks the next bag, and the last segment is read from
 * the bag reached. For example, "A.B.C" reads bag A from the object's properties, bag B from A,
 * then property C from B. A name with no dot is read straight from the object's properties.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

public class PropertyLocator {

	private static final String BAG_DELIMITER = ".";
	private static final String PROCESSING_BAG = "SI_PROCESSINFO";
	private static final String SCHEDULING_BAG = "SI_SCHEDULEINFO";

	static IProperty getProperty(IInfoObject inputObj, String propName) throws SDKException {
		IProperties bag = inputObj.properties();
		int pos = propName.indexOf(BAG_DELIMITER);
		while (pos != -1) {
			String bagName = propName.substring(0, pos);
			propName = propName.substring(pos + 1);

			// The processing and scheduling names match case-insensitively at any depth, and they
			// always switch to the object's own info rather than to a sub-bag of the current bag.
			if (bagName.compareToIgnoreCase(PROCESSING_BAG) == 0) {
				IProcessingInfo processBag = inputObj.getProcessingInfo();
				if (processBag == null) {
					return null;
				}
				bag = processBag.properties();
			} else if (bagName.compareToIgnoreCase(SCHEDULING_BAG) == 0) {
				ISchedulingInfo scheduleBag = inputObj.getSchedulingInfo();
				if (scheduleBag == null) {
					return null;
				}
				bag = inputObj.getSchedulingInfo().properties();
			} else {
				IProperty subBag = bag.getProperty(bagName);
				if (subBag != null) {
					// An inner segment whose value is not a property bag fails here with
					// ClassCastException.
					bag = (IProperties) subBag.getValue();
				} else {
					bag = null;
				}
			}

			if (bag == null) {
				return null;
			}

			pos = propName.indexOf(BAG_DELIMITER);
		}

		// Returns null if the final bag lacks the last segment.
		return bag.getProperty(propName);
	}
}
