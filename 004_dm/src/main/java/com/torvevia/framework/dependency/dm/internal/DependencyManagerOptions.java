package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.IDependencyManagerCallback;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;

/**
 * Options to control Dependency Manager
 */
public class DependencyManagerOptions implements IDependencyManagerOptions
{
	private IDependencyManagerCallback m_callback;
	/**
	 * 0 means unset, which makes the getter fall back to the system property.
	 */
	private int m_poolSize = 0;

	@Override
	public IDependencyManagerCallback getCallback()
	{
		return m_callback;
	}

	@Override
	public void setCallback(IDependencyManagerCallback callback)
	{
		m_callback = callback;
	}

	/**
	 * Gets the thread pool size. If no size has been set, the value of the
	 * system property "com.torvevia.framework.dependency.poolsize" is used.
	 * A value of 0 means the pool size is derived from the available processors.
	 * @return int - the thread pool size to use for dependency calculations.
	 */
	@Override
	public int getThreadPoolSize()
	{
		// While the value is 0, each call re-reads the system property. A non-numeric property
		// gives 0, and a property of "4" gives 4. Negative values are returned unchanged.
		if (m_poolSize == 0)
		{
			String ps = System.getProperty("com.torvevia.framework.dependency.poolsize", "0");
			try
			{
				m_poolSize = Integer.parseInt(ps);
			}
			catch (NumberFormatException nfe)
			{
				m_poolSize = 0;
			}
		}

		return m_poolSize;
	}

	/**
	 * Sets the pool size for DM to work with.
	 * It determines how many concurrent threads
	 * in which to calculate dependencies for rules.
	 * <p>
	 * 0 means the pool size is derived from the available processors.
	 * @param poolSize
	 */
	@Override
	public void setThreadPoolSize(int poolSize)
	{
		m_poolSize = poolSize;
	}
}
