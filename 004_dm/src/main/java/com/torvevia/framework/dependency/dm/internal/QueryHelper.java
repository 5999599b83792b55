/*
 * Builds repository query text in StringBuffers so that callers can keep appending to it.
 * getSelectString writes SELECT, an optional TOP limit and the property list over three fixed
 * tables, and ends with "where " for the caller's condition. addFilter appends a condition in
 * parentheses. The addProperties methods merge property names into a comma-separated list,
 * skipping names already present.
 */
package com.torvevia.framework.dependency.dm.internal;

import java.util.Collection;

public class QueryHelper {

	/**
	 * Example: batchSize 50 and "SI_ID" give "SELECT TOP 50 SI_ID from ci_infoobjects,
	 * ci_appobjects, ci_systemobjs where "; batchSize 0 leaves out TOP.
	 */
	public static StringBuffer getSelectString(int batchSize, String queryProps) {
		StringBuffer qryStr = new StringBuffer("SELECT ");

		// top # for pagination query
		if (batchSize != 0) {
			qryStr.append("TOP ");
			qryStr.append(batchSize);
			qryStr.append(" ");
		}

		qryStr.append(queryProps);

		qryStr.append(" from ci_infoobjects, ci_appobjects, ci_systemobjs where ");

		return qryStr;
	}

	/**
	 * Builds the select string without a TOP limit.
	 */
	public static StringBuffer getSelectString(String queryProps) {
		return getSelectString(0, queryProps); // 0 means not limit batch size
	}

	public static void addFilter(StringBuffer qryStr, String filter) {
		if (filter == null || filter.length() == 0)
			return;

		// An empty buffer gets just "(filter)"; otherwise " and " is written before it.
		if (qryStr.length() > 0) {
			qryStr.append(" and ");
		}

		qryStr.append("(");
		qryStr.append(filter); // make sure it is a valid SQL condition
		qryStr.append(")");
	}

	public static String addExplicitProperties(String queryProps, Collection<String> propsToAdd) {
		return addProperties(queryProps, propsToAdd.toArray(), true);
	}

	public static String addProperties(String queryProps, String[] propsToAdd) {
		return addProperties(queryProps, propsToAdd, false);
	}

	private static String addProperties(String queryProps, Object[] propsToAdd, boolean bExplicit) {
		// Non-explicit merges are skipped when the list already holds "*", while
		// addExplicitProperties always merges.
		if (!bExplicit && queryProps.contains("*")) {
			return queryProps; // every property returned already
		}

		StringBuffer retProps = new StringBuffer(queryProps);

		for (int i = 0; i < propsToAdd.length; i++) {
			// Each element is cast to String, so the collection passed to addExplicitProperties
			// must hold strings.
			String prop = (String) propsToAdd[i];
			// The presence check is a plain substring search over the whole list; e.g. "SI_ID"
			// merged with ["SI_NAME", "SI_ID"] gives "SI_ID,SI_NAME".
			if (retProps.indexOf(prop) == -1) {
				if (retProps.length() > 0) {
					retProps.append(",");
				}
				retProps.append(prop);
			}
		}

		return retProps.toString();
	}

}
