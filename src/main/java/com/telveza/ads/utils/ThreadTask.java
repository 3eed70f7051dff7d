/*
 * Executor runs the task on a pool thread. run then posts one callback to the main looper, which
 * checks cancellation only at delivery, so cancel stops the callback but not doInBackground.
 */
package com.telveza.ads.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Work run off the main thread whose result, or the exception it threw, is handed to
 * onCompleted or onFailed on the main thread; once cancelled, to neither.
 */
public abstract class ThreadTask<T> implements Runnable
{
	/**
	 * Volatile because cancel and the delivery check may run on different threads.
	 */
	private volatile boolean cancelled;

	protected abstract T doInBackground() throws Exception;

	protected abstract void onCompleted(T result);

	protected abstract void onFailed(Exception e);

	public void cancel()
	{
		cancelled = true;
	}

	@Override
	public void run()
	{
		T result = null;
		Exception error = null;
		try
		{
			result = doInBackground();
		}
		catch (Exception e)
		{
			// Errors that are not Exceptions escape run and deliver nothing.
			error = e;
		}
		final T finalResult = result;
		final Exception finalError = error;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (cancelled)
					return;
				if (finalError == null)
					onCompleted(finalResult);
				else
					onFailed(finalError);
			}
		});
	}
}
