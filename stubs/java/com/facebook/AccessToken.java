// Stand-in for the Facebook SDK's AccessToken (a sign-in service that can't be reached here): the
// user's token, user ID and granted permissions, and the current one, whose changes reach every
// AccessTokenTracker.
package com.facebook;

import java.util.Date;
import java.util.Set;

public final class AccessToken
{
	private static AccessToken currentAccessToken;

	private final String token;
	private final String userId;
	private final Set<String> permissions;
	private final Date expires;

	public AccessToken(String token, String userId, Set<String> permissions, Date expires)
	{
		this.token = token;
		this.userId = userId;
		this.permissions = permissions;
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken)
	{
		AccessToken oldAccessToken = currentAccessToken;
		currentAccessToken = accessToken;
		if (oldAccessToken != accessToken)
		{
			// Trackers are called at once, for any other instance. The SDK broadcasts the change
			// instead, and only for an unequal token.
			AccessTokenTracker.notifyTrackers(oldAccessToken, accessToken);
		}
	}

	public boolean isExpired()
	{
		return new Date().after(expires);
	}

	public String getToken()
	{
		return token;
	}

	public String getUserId()
	{
		return userId;
	}

	public Set<String> getPermissions()
	{
		return permissions;
	}
}
