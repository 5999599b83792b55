/*
 * Reads typed properties by name: boolean, string, integer, date or a nested bag. Each value is
 * delivered through a holder the caller supplies, while the method itself returns a boolean.
 * Holder gives nested bags the same out-parameter form that the common holder types give the other
 * kinds.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.DateHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;

import java.util.Locale;

public interface IInfoObjectPropertyBag
{
	boolean getBoolean(
			String propertyName,
			Locale requestedLocale,
			BooleanHolder booleanValue) throws PSSException;
	
	boolean getString(
			String propertyName,
			Locale requestedLocale,
			StringHolder stringValue) throws PSSException;
	
	boolean getInteger(
			String propertyName,
			Locale requestedLocale,
			IntHolder integerValue) throws PSSException;
	
	boolean getDate(
			String propertyName,
			Locale requestedLocale,
			DateHolder dateValue) throws PSSException;
	
	boolean getPropertyBag(
			String propertyName,
			Locale requestedLocale,
			Holder propertyBagValue) throws PSSException;

	
	/**
	 * Mutable out-parameter box: the caller creates one, passes it to getPropertyBag, then reads
	 * the result with get.
	 */
	public static class Holder
	{
		/**
		 * Starts empty, so get returns null until set is called.
		 */
		public Holder()
		{
			m_value = null;
		}
		
		public IInfoObjectPropertyBag get()
		{
			return m_value;
		}
		
		public void set(
				IInfoObjectPropertyBag i_dateValue)
		{
			m_value = i_dateValue;
		}
		
		private IInfoObjectPropertyBag m_value;
	}
}
