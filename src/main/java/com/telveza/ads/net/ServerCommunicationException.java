package com.telveza.ads.net;

/**
 * The ad server answered with another status than 200, or Integer.MAX_VALUE where the options
 * were declined.
 */
public class ServerCommunicationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ServerCommunicationException(int code)
	{
		// The message ends with a space and the code, for example "Server communication failed:
		// 404", which AdSdkCoreTest checks.
		super("Server communication failed: " + code);
	}
}
