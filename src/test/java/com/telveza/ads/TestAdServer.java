/*
 * JUnit rule that, before each test, starts a new server over an empty temporary folder, and after
 * it stops the server and deletes the folder. Tests write the files the SDK will fetch.
 */
package com.telveza.ads;

import android.os.Looper;

import com.telveza.ads.server.AdServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in ad server on the manifest's port, serving a folder that the test writes.
 */
public class TestAdServer extends ExternalResource
{
	private final TemporaryFolder folder = new TemporaryFolder();
	private AdServer server;

	@Override
	protected void before() throws Throwable
	{
		folder.create();
		// Port 8080 has to match the server address in the manifest meta-data that AdManager
		// reads.
		server = new AdServer(folder.getRoot(), 8080);
	}

	@Override
	protected void after()
	{
		server.stop();
		folder.delete();
	}

	public void write(String name, String content) throws IOException
	{
		Files.writeString(new File(folder.getRoot(), name).toPath(), content);
	}

	/**
	 * Writes an option list of the given network and url pairs.
	 */
	public void writeOptions(String name, String... networksAndUrls) throws IOException
	{
		StringBuilder ads = new StringBuilder();
		// The pair ("Stub", "video") gives {"ads":[{"network":"Stub","url":"video"}]}, no pairs
		// give an empty list, and values are written without escaping.
		for (int i = 0; i < networksAndUrls.length; i += 2)
			ads.append(i == 0 ? "" : ",").append("{\"network\":\"").append(networksAndUrls[i])
					.append("\",\"url\":\"").append(networksAndUrls[i + 1]).append("\"}");
		write(name, "{\"ads\":[" + ads + "]}");
	}

	/**
	 * Runs the main looper, without moving its clock, until the condition holds or 5 s pass.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException
	{
		// 500 rounds of 10 ms make the 5 s limit. A condition still false just ends the wait, so
		// callers assert afterwards.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
