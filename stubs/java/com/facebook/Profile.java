// Stand-in for the Facebook SDK's Profile: the logged-in user's name, and the current profile,
// whose changes reach every ProfileTracker.
package com.facebook;

public final class Profile
{
	private static Profile currentProfile;

	private final String name;

	public Profile(String name)
	{
		this.name = name;
	}

	public static void setCurrentProfile(Profile profile)
	{
		Profile oldProfile = currentProfile;
		currentProfile = profile;
		if (oldProfile != profile)
		{
			ProfileTracker.notifyTrackers(oldProfile, profile);
		}
	}

	public String getName()
	{
		return name;
	}
}
