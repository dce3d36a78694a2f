// Stand-in for the engine's native side (the engine itself is not rebuilt): a Robolectric shadow
// whose native methods print and keep each call the engine hears, as ShadowGameActivity does.
package com.evrivel.ue4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookHelper.class)
public class ShadowFacebookHelper
{
	@Implementation
	public void nativeFacebookOnLoginComplete(int CallbackObject, boolean bWasSuccessful, String AccessToken, String UserId, String UserName, String Error)
	{
		ShadowGameActivity.record("nativeFacebookOnLoginComplete", CallbackObject, bWasSuccessful, AccessToken, UserId, UserName, Error);
	}

	@Implementation
	public void nativeFacebookOnLogoutComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnLogoutComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnRequestNewReadPermissionsComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnRequestNewReadPermissionsComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnRequestNewPublishPermissionsComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnRequestNewPublishPermissionsComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnQueryUserInfoComplete(int CallbackObject, boolean bWasSuccessful, String[] UserID, String RawResponse, String Error)
	{
		ShadowGameActivity.record("nativeFacebookOnQueryUserInfoComplete", CallbackObject, bWasSuccessful, UserID, RawResponse, Error);
	}

	@Implementation
	public void nativeFacebookOnSharePostComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnSharePostComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnReadFriendsComplete(int CallbackObject, boolean bWasSuccessful, String Friends, String Error)
	{
		ShadowGameActivity.record("nativeFacebookOnReadFriendsComplete", CallbackObject, bWasSuccessful, Friends, Error);
	}

	@Implementation
	public void nativeFacebookOnShareLinkContentComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnShareLinkContentComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnSharePhotoContentComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnSharePhotoContentComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnAppInviteComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnAppInviteComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnSendInviteComplete(int CallbackObject, boolean bWasSuccessful, String Recipients, String Error)
	{
		ShadowGameActivity.record("nativeFacebookOnSendInviteComplete", CallbackObject, bWasSuccessful, Recipients, Error);
	}

	@Implementation
	public void nativeFacebookOnShareContentComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnShareContentComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnFlushLeaderboardsComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnFlushLeaderboardsComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnWriteAchievementsComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnWriteAchievementsComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnOpenGraphPostComplete(int CallbackObject, boolean bWasSuccessful)
	{
		ShadowGameActivity.record("nativeFacebookOnOpenGraphPostComplete", CallbackObject, bWasSuccessful);
	}

	@Implementation
	public void nativeFacebookOnAccessTokenChange(String AccessToken)
	{
		ShadowGameActivity.record("nativeFacebookOnAccessTokenChange", AccessToken);
	}

	@Implementation
	public void nativeFacebookOnProfileChange(String UserName)
	{
		ShadowGameActivity.record("nativeFacebookOnProfileChange", UserName);
	}
}
