/*
 * Collects info objects into batches and writes each batch to an output object manager on a thread
 * pool. addAll appends under a lock and hands a batch to the pool once it holds at least 1000
 * objects. flush hands over the remainder, then polls until no task is in process and rethrows the
 * first failure any task recorded. A shutdown call stops further batching and the pool, and clear
 * drops the output so a later setup can reuse the lock and pool.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class OMBatchWriter
{
	private static final int DEFAULT_BATCH_SIZE = 1000;

	protected static final ILogger LOG = LoggerManager.getLogger(OMBatchWriter.class);

	/**
	 * Once set, addAll and flush return at once and waitAllTasks stops polling.
	 */
	private AtomicBoolean m_shutdown = new AtomicBoolean(); // default value is false

	private List<IInfoObject> m_objBatch;
	private int m_maxBatchSize = DEFAULT_BATCH_SIZE;
	private IObjectManager m_output;
	private Object m_lock;
	private BlockingThreadPoolExecutor m_pool;
	private ConcurrentLinkedQueue<Throwable> m_throwables = new ConcurrentLinkedQueue<Throwable>();
	private boolean m_bEmptyOutput;
	private final Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();

	OMBatchWriter(IObjectManager output, IDependencyManagerOptions dmOptions) throws OMException
	{
		setup(output, dmOptions);
	}

	void setup(IObjectManager output, IDependencyManagerOptions dmOptions) throws OMException
	{
		m_output = output;
		// Captured once per setup, so every task inserts into an output that started empty and
		// otherwise uses writeAll, even after earlier batches have filled it.
		m_bEmptyOutput = ((m_output.size() == 0) ? true : false);
		m_maxBatchSize = DEFAULT_BATCH_SIZE;

		if (m_lock == null)
			m_lock = new Object();
		int nThread = dmOptions.getThreadPoolSize();
		// With no positive size configured, use half the processors rounded up: 8 processors give
		// 4 threads, 5 give 3.
		if (nThread <= 0)
		{
			nThread = Runtime.getRuntime().availableProcessors();
			nThread = (nThread / 2) + (nThread % 2);
		}
		if (nThread <= 0)
			nThread = 1;

		if (m_pool == null)
			m_pool = new BlockingThreadPoolExecutor(nThread, nThread, Integer.MAX_VALUE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(nThread * 2), new BlockThenRunPolicy());
		else if (m_pool.getCorePoolSize() != nThread)
		{
			// When growing, the maximum is raised before the core so the core never exceeds it;
			// when shrinking, the core drops first and the maximum follows.
			if (nThread > m_pool.getMaximumPoolSize())
				m_pool.setMaximumPoolSize(nThread);
			m_pool.setCorePoolSize(nThread);
			m_pool.setMaximumPoolSize(nThread);
		}
	}

	/**
	 * Keeps the lock, pool and shutdown flag; setup must supply a new output before the next
	 * addAll.
	 */
	void clear()
	{
		m_output = null;
		m_bEmptyOutput = false;
		m_throwables.clear();
		m_objBatch = null;
	}

	void addAll(Collection<IInfoObject> objs) throws OMException, SDKException
	{
		if (m_shutdown.get())
			return;

		synchronized (m_lock)
		{
			if (m_objBatch == null)
			{
				m_objBatch = new ArrayList<IInfoObject>();
			}
			m_objBatch.addAll(objs);
			if (m_objBatch.size() >= m_maxBatchSize)
			{
				// The batch is copied and reset so the task owns its list; a whole collection is
				// appended first, so 900 followed by 300 objects yields one 1200-object task.
				List<IInfoObject> tmpList = new ArrayList<IInfoObject>(m_objBatch);
				m_objBatch = null;
				addTask(tmpList);
			}
		}
	}

	void flush() throws OMException, DMException
	{
		if (m_shutdown.get())
			return;

		// Give the last batch, no matter whether it has enough objects
		synchronized (m_lock)
		{
			if (m_objBatch != null)
			{
				List<IInfoObject> tmpList = new ArrayList<IInfoObject>(m_objBatch);
				m_objBatch = null;
				addTask(tmpList);
			}
		}

		// Wait for tasks to finish for flush
		waitAllTasks();
	}

	private void waitAllTasks() throws DMException
	{
		// Wait tasks to finish
		try
		{
			// Polls every 10 ms; an interrupt ends the wait early but the recorded failures are
			// still reported.
			while (!m_shutdown.get() && m_pool.tasksInProcess() != 0)
				Thread.sleep(10);
		}
		catch (InterruptedException ie)
		{
			LOG.warn("System is shutting down:" + ie);
		}

		// Retrieve exception if any
		Throwable first = null;
		while (!m_throwables.isEmpty())
		{
			Throwable e = m_throwables.poll();
			if (e != null)
			{
				if (first == null)
					first = e;
				LOG.error("Got exception:" + e);
			}
		}

		// Throw first exception out
		if (first != null)
			throw new DMException.ExceptionWrapper(first);
	}

	private void addTask(Collection<IInfoObject> objs) throws OMException
	{
		OMInsertTask task = new OMInsertTask(m_output, objs);
		m_pool.execute(task);
	}

	void shutdown()
	{
		// Only the first shutdown call stops the pool, whereas shutdownNow always asks the pool to
		// stop.
		if (m_shutdown.compareAndSet(false, true))
		{
			m_pool.shutdown();
		}
	}

	void shutdownNow()
	{
		m_shutdown.compareAndSet(false, true);
		m_pool.shutdownNow();
	}

	class OMInsertTask implements Runnable
	{
		private Collection<IInfoObject> m_objs;
		private IObjectManager m_om;

		OMInsertTask(IObjectManager output, Collection<IInfoObject> objs)
		{
			m_objs = objs;
			m_om = output;
		}

		@Override
		public void run()
		{
			// Each task runs in its own trace step, closed in finally even when the write fails.
			Scope.Scoper scoper = TraceLog.M.asyncStep(asyncStepSpec, "Dependency Manager", Thread.currentThread().getName()).scope("OMInsertTask");
			try
			{
				if (m_objs != null)
				{
					// Start writting
					if (m_bEmptyOutput)
						m_om.insertAll(m_objs.iterator());
					else
						m_om.writeAll(m_objs.iterator());
				}
			}
			catch (Throwable e)
			{
				// Failures are queued here rather than thrown, since the pool thread has no
				// caller; waitAllTasks raises the first of them.
				LOG.warn("Catch throwable:" + e);
				m_throwables.add(e);
			}
			finally
			{
				scoper.close();
			}
		}
	}
}
