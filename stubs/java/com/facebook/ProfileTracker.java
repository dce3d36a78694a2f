// Stand-in for the Facebook SDK's ProfileTracker: hears each change of the current Profile from its
// construction until stopTracking().
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker
{
	private static final List<ProfileTracker> trackers = new ArrayList<ProfileTracker>();

	public ProfileTracker()
	{
		trackers.add(this);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void stopTracking()
	{
		trackers.remove(this);
	}

	static void notifyTrackers(Profile oldProfile, Profile currentProfile)
	{
		for (ProfileTracker tracker : new ArrayList<ProfileTracker>(trackers))
		{
			tracker.onCurrentProfileChanged(oldProfile, currentProfile);
		}
	}
}
