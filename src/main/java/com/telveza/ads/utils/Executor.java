/*
 * Runs ThreadTasks on one cached pool shared by the process. Threads are created as needed and
 * reused, so tasks run concurrently in no fixed order.
 */
package com.telveza.ads.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor
{
	private static final Executor instance = new Executor();
	private final ExecutorService service = Executors.newCachedThreadPool();

	public static Executor getInstance()
	{
		return instance;
	}

	public void execute(ThreadTask<?> task)
	{
		service.execute(task);
	}
}
