package com.torvevia.framework.dependency.dm.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A handler for rejected tasks that keeps offering the rejected task to the work
 * queue.
 */
//
// This class blocks the caller of the execute method when the
// pool queue is full. Since TP Executor doesn't provide such 
// a method, the task is offered to the queue repeatedly
// until it is added, or an exception is thrown
// to the caller thread once the executor is shut down or interrupted.
public class BlockThenRunPolicy implements RejectedExecutionHandler
{
	/* (non-Javadoc)
	 * @see java.util.concurrent.RejectedExecutionHandler#rejectedExecution(java.lang.Runnable, java.util.concurrent.ThreadPoolExecutor)
	 */
	@Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e)
	{
		BlockingQueue<Runnable> queue = e.getQueue();
		boolean taskAccepted = false;
	// wait until the queue of the ThreadPoolExecutor has room for the task
		while (!taskAccepted)
		{
			// Checked on every pass so a caller blocked on a full queue is released with an
			// exception once the executor shuts down.
			if (e.isShutdown())
				throw new RejectedExecutionException("Current operation ended : ThreadPoolExecutor has shutdown");
			
			try
			{
				// A one-second timed offer instead of put(), so the shutdown check above runs at
				// least once a second.
				if (queue.offer(r, 1, TimeUnit.SECONDS))
					taskAccepted = true;
			}
			catch (InterruptedException ex)
			{
                // The interrupt reaches the caller of execute as a RejectedExecutionException with
                // the InterruptedException as its cause.
                throw new RejectedExecutionException(ex);
			}
		}

	}
}
