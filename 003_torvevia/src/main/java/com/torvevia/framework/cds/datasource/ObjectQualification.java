package com.torvevia.framework.cds.datasource;

/**
 * This class defines BusinessObject Object Qualification
 */
public class ObjectQualification
{
	/**
	 * These values differ from column type numbers: column type 2 becomes MEASURE, which is 1.
	 */
	public static final int UNDEFINED = 0;
	public static final int MEASURE = 1;
	public static final int DIMENSION = 2;
	public static final int DETAIL = 3;

	public static final String UNDEFINED_STRING = "UNDEFINED";
	public static final String MEASURE_STRING = "MEASURE";
	public static final String DIMENSION_STRING = "DIMENSION";
	public static final String DETAIL_STRING = "DETAIL";
       
	/**
	 * Returns the string representation of the object qualification
	 * @param qualification The qualification of the object
	 * @return The string representation of the qualification
	 */
	public static String toString(int qualification)
	{
		String result = null;

		switch (qualification)
		{
			case ObjectQualification.UNDEFINED:
				result = UNDEFINED_STRING;
				break;
			case ObjectQualification.MEASURE:
				result = MEASURE_STRING;
				break;
			case ObjectQualification.DETAIL:
				result = DETAIL_STRING;
				break;
			case ObjectQualification.DIMENSION:
				result = DIMENSION_STRING;
				break;
			// Unknown values read as UNDEFINED, so toString(7) returns "UNDEFINED" just as
			// toString(0) does.
			default:
				result = UNDEFINED_STRING;
				break;
		}
		return result;
	}
}
