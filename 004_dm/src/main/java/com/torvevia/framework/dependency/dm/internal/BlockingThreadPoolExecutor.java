package com.torvevia.framework.dependency.dm.internal;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool that counts the tasks it has accepted and not yet finished, queued ones
 * included, so a caller can wait until all its work is done. Used with BlockThenRunPolicy, which
 * blocks the submitter while the queue is full. Its threads are daemons: nothing shuts the pool
 * of a finished calculation down.
 */
public class BlockingThreadPoolExecutor extends ThreadPoolExecutor
{
	private static final ThreadFactory DAEMON_FACTORY = new ThreadFactory()
	{
		private final ThreadFactory m_default = Executors.defaultThreadFactory();

		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = m_default.newThread(r);
			t.setDaemon(true);
			return t;
		}
	};

	private final AtomicInteger m_tasksInProcess = new AtomicInteger();

	public BlockingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, DAEMON_FACTORY, handler);
	}

	/**
	 * Counts the task before handing it on, so it is counted while it waits in the queue; a task
	 * that is refused is not counted.
	 */
	@Override
	public void execute(Runnable task)
	{
		m_tasksInProcess.incrementAndGet();
		try
		{
			super.execute(task);
		}
		catch (RuntimeException e)
		{
			m_tasksInProcess.decrementAndGet();
			throw e;
		}
		catch (Error e)
		{
			m_tasksInProcess.decrementAndGet();
			throw e;
		}
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t)
	{
		super.afterExecute(r, t);
		m_tasksInProcess.decrementAndGet();
	}

	/** Queued tasks that will never run are no longer counted. */
	@Override
	public List<Runnable> shutdownNow()
	{
		List<Runnable> dropped = super.shutdownNow();
		m_tasksInProcess.addAndGet(-dropped.size());
		return dropped;
	}

	/**
	 * @return the number of tasks accepted by execute and not finished, running or queued
	 */
	public int tasksInProcess()
	{
		return m_tasksInProcess.get();
	}
}
