/*
 * Sends debug lines to android.util.Log.d under a tag fixed at construction.
 */
package com.evrivel.ue4;

/**
 * Writes the game's debug lines to android.util.Log under one tag.
 */
public class Logger
{
	private String Tag;

	public Logger(String InTag)
	{
		Tag = InTag;
	}

	public void debug(String Message)
	{
		android.util.Log.d(Tag, Message);
	}
}
