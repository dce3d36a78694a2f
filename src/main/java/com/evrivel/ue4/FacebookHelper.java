/*
 * Bridges a game activity to the Facebook Android SDK and reports each outcome to native code
 * through the native methods declared at the end. The constructor starts SDK initialization.
 * ConfigureFacebookService must then run to create the shared CallbackManager and the token and
 * profile trackers, and the activity must forward onActivityResult so login and dialog results
 * reach the registered callbacks. Most public operations check IsFacebookSetup and, for Graph
 * requests, a current unexpired access token, start an asynchronous request or dialog, and return
 * only whether it started; the real result arrives later through a native call. Callbacks report
 * the user number held in the shared currentLocalUserNum field.
 */
package com.evrivel.ue4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.Utility;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every public operation returns a boolean saying only whether work was started; results reach
 * native code later through the matching native method, usually from SDK callbacks rather than
 * from the calling thread.
 */
public class FacebookHelper
{
	// Variables
	private GameActivity gameActivity;
	/**
	 * Receives every debug message written by this helper; it is supplied by the caller and only
	 * its debug method is used here.
	 */
	private Logger Log;
	
	/**
	 * Shared by the login manager and every dialog; it stays null until ConfigureFacebookService
	 * runs, and onActivityResult returns false while it is null.
	 */
	public CallbackManager callbackManager;
	public AccessTokenTracker accessTokenTracker;
	public ProfileTracker profileTracker;

	/**
	 * Set to true only inside the SDK initialize callback, so it can still be false right after
	 * the constructor returns even though initialization was started.
	 */
	private boolean bIsFacebookSetup = false;

	/**
	 * Overwritten by nearly every operation and read by callbacks only when they fire, so a
	 * callback reports the number stored by the most recent call, not the value passed to the call
	 * that created it.
	 */
	public Integer currentLocalUserNum;
	/**
	 * True from the start of FacebookLogin until a login result is reported; while it is true both
	 * trackers skip their native notifications, so login changes reach native code once, through
	 * nativeFacebookOnLoginComplete.
	 */
	public boolean FacebookLoginInProgress = false;
	/**
	 * Kept so AfterLoginGraphMeRequest can restart the login with the same permission string after
	 * it clears an unusable token.
	 */
	public String cachedInitLoginPermissions;
	/**
	 * Holds the most recent invite dialog created by FacebookSendInvite; each call replaces it
	 * with a new instance.
	 */
	public GameRequestDialog gameRequestDialog;

	public FacebookHelper(GameActivity InGameActivity, Logger InLog)
	{
		// The activity is needed both for the application context at init and as the host for
		// login and share dialogs.
		gameActivity = InGameActivity;
		Log = InLog;

		// Defaults to user 0 until an operation stores its own number.
		currentLocalUserNum = 0;

		// Initialization starts here, but readiness is only flagged later from the SDK callback,
		// so callers should check IsFacebookSetup before use.
		SetupFacebookService();
	}

	private void SetupFacebookService()
	{
		Log.debug("[FacebookHelper] - FacebookHelper::SetupFacebookService");

		// The application context is passed rather than the activity, so the SDK is initialized
		// against the application.
		FacebookSdk.sdkInitialize(gameActivity.getApplicationContext(), new FacebookSdk.InitializeCallback() {

			@Override
			public void onInitialized() {
				// This flag is the half of IsFacebookSetup that this helper controls; the other
				// half asks the SDK itself.
				bIsFacebookSetup = true;
				Log.debug("[FacebookHelper::SetupFacebookService] - Facebook helper has been setup");
			}
		});
	}

	public void ConfigureFacebookService()
	{
		Log.debug("[FacebookHelper] - FacebookHelper::ConfigureFacebookService");

		// Must run before FacebookLogin or any dialog, because each of them registers its callback
		// on this manager and gets results only when onActivityResult forwards them here.
		callbackManager = CallbackManager.Factory.create();

		// Notify native code of access token changes made outside of a login in progress.
		accessTokenTracker = new AccessTokenTracker()
		{
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
			{
				// A null new token means a logout or clear; it is not forwarded, so native code
				// learns of logouts only through FacebookLogout.
				if (currentAccessToken != null && !FacebookLoginInProgress)
				{
					Log.debug("[FacebookHelper] - onCurrentAccessTokenChanged");
					nativeFacebookOnAccessTokenChange(currentAccessToken.getToken());
				}
			}
		};

		// Notify native code of profile changes made outside of a login in progress.
		profileTracker = new ProfileTracker() {
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				if(currentProfile != null && !FacebookLoginInProgress)
				{
					Log.debug("[FacebookHelper] - onCurrentProfileChanged");
					String userName = currentProfile.getName();
					// A profile with no name is reported as an empty string so native code always
					// receives a non-null value.
					if (userName == null) userName = "";
					nativeFacebookOnProfileChange(userName);
				}
			}
		};
	}

	public boolean IsFacebookSetup()
	{
		Log.debug("[FacebookHelper] - FacebookHelper::IsFacebookSetup");

		// Both conditions must hold: the flag only shows that the initialize callback ran, and
		// FacebookSdk.isInitialized reports the SDK's own state.
		if (bIsFacebookSetup == true && FacebookSdk.isInitialized() == true)
		{
			return true;
		} else {
			return false;
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Must be called from the activity's own onActivityResult; without it the login,
		// permission and share callbacks registered on callbackManager never fire.
		Log.debug("[FacebookHelper] - FacebookHelper::onActivityResult");

		boolean bResult = false;

		// Returns true only when the callback manager had a handler for this request code, letting
		// the activity handle other results itself.
		if (callbackManager != null)
			bResult = callbackManager.onActivityResult(requestCode, resultCode, data);

		return bResult;
	}

	public void onDestroy()
	{
		Log.debug("[FacebookHelper] - FacebookHelper::onDestroy");

		// The trackers exist only after ConfigureFacebookService, so each is checked before it is
		// stopped.
		if (accessTokenTracker != null)
			accessTokenTracker.stopTracking();

		if (profileTracker != null)
			profileTracker.stopTracking();
	}

	/***** Facebook Login *****/
	public boolean FacebookLogin(int LocalUserNum, String InitLoginPermissions)
	{
		// Starts a login for LocalUserNum with a comma-separated list of read permissions. If a
		// valid token already exists the UI is skipped and only the Graph "me" check runs;
		// otherwise the SDK login activity is launched. Returning true means the flow started, not
		// that login succeeded.
		Log.debug("[FacebookHelper] - FacebookHelper::FacebookLogin");

		boolean bResult;

		if (IsFacebookSetup() == true)
		{
			try
			{
				Log.debug("[FacebookHelper] - logInWithReadPermissions");

				// Stored before any asynchronous work so the callbacks and the retry path in
				// AfterLoginGraphMeRequest can use them.
				currentLocalUserNum = LocalUserNum;
				cachedInitLoginPermissions = InitLoginPermissions;
				// Set before the token check so tracker events fired during the login are held
				// back from native code.
				FacebookLoginInProgress = true;

				AccessToken accessToken = AccessToken.getCurrentAccessToken();

				// An expired token is treated like no token and leads to the full login flow.
				if (accessToken != null && !accessToken.isExpired())
				{
					Log.debug("[FacebookHelper] - FacebookLogin - User already logged in");
					AfterLoginGraphMeRequest();
				} else {
					// Setup a callback
					LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
					{
						// Registered on each call that launches the flow, so the callback attached
						// by the latest call handles the result.
						@Override
						public void onSuccess(LoginResult loginResult)
						{
							Log.debug("[FacebookHelper] - CallbackManager - Login Success");
							AfterLoginGraphMeRequest();
						}

						@Override
						public void onCancel()
						{
							Log.debug("[FacebookHelper] - CallbackManager - Login Cancel");
							// Cleared before reporting so later token and profile changes are
							// again forwarded by the trackers.
							FacebookLoginInProgress = false;
							nativeFacebookOnLoginComplete(currentLocalUserNum, false, "", "", "", "Facebook Login Cancel");
						}

						@Override
						public void onError(FacebookException error)
						{
							Log.debug("[FacebookHelper] - CallbackManager - Login Error");
							FacebookLoginInProgress = false;
							nativeFacebookOnLoginComplete(currentLocalUserNum, false, "", "", "", "Facebook Login Error: " + error.toString());
						}
					});

					// Launch the Login Flow and Wait for the callback
					Set<String> PermissionSet = new HashSet<String>(Arrays.asList(TextUtils.split(InitLoginPermissions, ",")));
					LoginManager.getInstance().logInWithReadPermissions(gameActivity, PermissionSet);
				}

				// Reached for both branches, so true means either the check or the login activity
				// was started.
				bResult = true;
			} catch (Exception e) {
				Log.debug("[FacebookHelper] - Can't launch login flow: " + e.toString());
				// Resets the flag so a failed launch does not leave the trackers muted; no native
				// login callback is sent for this path.
				FacebookLoginInProgress = false;
				bResult = false;
			}
		} else {
			// Not being set up fails at once and sends no native callback; the caller relies on
			// the false return value.
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}
		// Return the result of the login request
		return bResult;
	}

	private void AfterLoginGraphMeRequest()
	{
		// Confirms the current token by fetching the "me" Graph object and then reports the login
		// result. Reaches nativeFacebookOnLoginComplete either from the Graph callback or, when no
		// request could start, directly at the end of this method.
		Log.debug("[FacebookHelper] - AfterLoginGraphMeRequest");

		String ErrorMessage = "";
		// Tracks whether the asynchronous path took over reporting; if it stays false, the failure
		// is reported below so exactly one login result is sent.
		boolean bGraphRequestStarted = false;

		if (IsFacebookSetup() == true)
		{
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				bGraphRequestStarted = true;

				// The token string, user ID and user name sent to native code on success are all
				// read when the response arrives, with the name taken from the response and the ID
				// from the token.
				Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback()
				{
					@Override
					public void onSuccess(JSONObject graphMeJsonObject)
					{
						String userID = graphMeJsonObject.optString("id");

						// Check if Facebook response has Valid User ID
						if (userID == null)
						{
							// Invalid User ID: drop the token and log in again
							AccessToken.setCurrentAccessToken(null);
							FacebookLogin(currentLocalUserNum, cachedInitLoginPermissions);
						} else {
							// Valid User ID
							String userName = graphMeJsonObject.optString("name");
							if (userName == null) userName = "";

							//Login is complete
							FacebookLoginInProgress = false;
							nativeFacebookOnLoginComplete(currentLocalUserNum, true, accessToken.getToken(), accessToken.getUserId(), userName, "");
						}
					}

					@Override
					public void onFailure(FacebookException ex)
					{
						//Invalid Response: drop the token and log in again
						AccessToken.setCurrentAccessToken(null);
						FacebookLogin(currentLocalUserNum, cachedInitLoginPermissions);
					}
				});
			} else {
				ErrorMessage = "Facebook Access Token not valid";
			}
		} else {
			ErrorMessage = "FacebookHelper hasn't been setup correctly";
		}

		// True only when setup was missing or the token was absent or expired; the stored
		// ErrorMessage then explains which.
		if (bGraphRequestStarted == false)
		{
			FacebookLoginInProgress = false;
			nativeFacebookOnLoginComplete(currentLocalUserNum, false, "", "", "", ErrorMessage);
		}
	}

	/***** Facebook Logout *****/
	public boolean FacebookLogout(int LocalUserNum)
	{
		// Logs out through the SDK and reports the result for LocalUserNum at once, since
		// LoginManager.logOut needs no callback.
		Log.debug("[FacebookHelper] - FacebookHelper::FacebookLogout");

		if (IsFacebookSetup() == true)
		{
			try
			{
				// Only the stored number is reset to 0; the native callback below still uses the
				// LocalUserNum argument.
				currentLocalUserNum = 0;
				LoginManager.getInstance().logOut();
				// Success is reported and returned here, so the failure report below runs only
				// after an exception or when setup is missing.
				nativeFacebookOnLogoutComplete(LocalUserNum, true);
				return true;
			} catch (Exception e) {
				Log.debug("[FacebookHelper] - Can't launch logout flow");
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
		}

		// Exactly one logout result is reported per call: success from the try block, failure from
		// here.
		nativeFacebookOnLogoutComplete(LocalUserNum, false);
		return false;
	}

	/***** Facebook Get Current Access Token *****/
	public String FacebookGetCurrentAccessToken()
	{
		// Returns "" when the helper is not set up, no token exists, the token is expired, or an
		// exception occurs, so an empty string means no usable token.
		Log.debug("[FacebookHelper] - FacebookHelper::FacebookGetCurrentAccessToken");

		String localUserFacebookAccessToken = "";

		try
		{
			if (IsFacebookSetup() == true)
			{
				AccessToken accessToken = AccessToken.getCurrentAccessToken();

				if (accessToken != null && !accessToken.isExpired())
				{
					localUserFacebookAccessToken = accessToken.getToken();
				}
			} else {
				Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			}
		} catch (Exception e) {
			Log.debug("[FacebookHelper] - Can't get Facebook Access Token");
		}

		return localUserFacebookAccessToken;
	}

	/***** Facebook Get Current User ID *****/
	public String FacebookGetCurrentUserID()
	{
		Log.debug("[FacebookHelper] - FacebookHelper::FacebookGetCurrentUserID");

		// Uses the same rules as FacebookGetCurrentAccessToken: "" unless a current unexpired
		// token exists.
		String localUserFacebookID = "";

		try
		{
			if (IsFacebookSetup() == true)
			{
				AccessToken accessToken = AccessToken.getCurrentAccessToken();

				if (accessToken != null && !accessToken.isExpired())
				{
					localUserFacebookID = accessToken.getUserId();
				}
			} else {
				Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			}
		} catch (Exception e) {
			Log.debug("[FacebookHelper] - Can't get Facebook User ID");
		}

		return localUserFacebookID;
	}

	/***** Facebook Request New Read Permissions *****/
	public boolean FacebookRequestNewReadPermissions(int LocalUserNum, String ReadPermissions)
	{
		// Asks for extra read permissions only when the current token lacks some of them. Unlike
		// FacebookLogin, no try block guards this method, and ReadPermissions must be non-null
		// because split is called on it.
		Log.debug("[FacebookHelper] - FacebookHelper::FacebookRequestNewReadPermissions");

		// Stored before the setup check, so even a call that fails at once changes the number
		// later callbacks report.
		currentLocalUserNum = LocalUserNum;

		boolean bResult;

		if (IsFacebookSetup() == true)
		{
			// Convert permission string to string set.
			String[] stringPermList = ReadPermissions.split(",");

			Set<String> PermissionsSet = new HashSet<String>(Arrays.asList(stringPermList));

			// Check for existing permissions.
			AccessToken AT = AccessToken.getCurrentAccessToken();

			boolean bNeedsPermissions = true;
			if(AT != null)
			{
				// With a token, permissions are requested only if at least one asked name is
				// missing, e.g. having {"email","public_profile"} and asking "email" gives false
				// and no UI. The expiry of the token is not checked here.
				bNeedsPermissions = ! AT.getPermissions().containsAll(PermissionsSet);
			}
			if(bNeedsPermissions)
			{
				// Registered on the login manager, so it replaces the handling used by the next
				// login result, including those started by FacebookLogin.
				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
				{
					@Override
					public void onSuccess(LoginResult loginResult)
					{
						Log.debug("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Success");
						nativeFacebookOnRequestNewReadPermissionsComplete(currentLocalUserNum, true);
					}

					@Override
					public void onCancel()
					{
						Log.debug("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Cancel");
						nativeFacebookOnRequestNewReadPermissionsComplete(currentLocalUserNum, false);
					}

					@Override
					public void onError(FacebookException error)
					{
						Log.debug("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Error");
						nativeFacebookOnRequestNewReadPermissionsComplete(currentLocalUserNum, false);
					}
				});

				// Launch the Login Flow and Wait for the callback
				LoginManager.getInstance().logInWithReadPermissions(gameActivity, PermissionsSet);
			} else {
				// All permissions already granted: success is reported at once without showing any
				// UI.
				nativeFacebookOnRequestNewReadPermissionsComplete(currentLocalUserNum, true);
			}

			bResult = true;
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Request New Publish Permissions *****/
	public boolean FacebookRequestNewPublishPermissions(int LocalUserNum, String PublishPermissions, String Audience)
	{
		// Same flow as the read permission request, plus a default audience chosen from the
		// Audience text. Audience must be non-null because equals is called on it.
		Log.debug("[FacebookHelper] - FacebookHelper::FacebookRequestNewPublishPermissions");

		currentLocalUserNum = LocalUserNum;

		boolean bResult;

		if (IsFacebookSetup() == true)
		{
			// Convert permission string to string set.
			String[] stringPermList = PublishPermissions.split(",");

			Set<String> PermissionsSet = new HashSet<String>(Arrays.asList(stringPermList));

			// Check for existing permissions.
			AccessToken AT = AccessToken.getCurrentAccessToken();

			boolean bNeedsPermissions = true;
			if(AT != null)
			{
				bNeedsPermissions = ! AT.getPermissions().containsAll(PermissionsSet);
			}
			if(bNeedsPermissions)
			{
				// Only the exact strings "Only Me" and "Everyone" change the audience; any other
				// text, including "", keeps FRIENDS.
				DefaultAudience DA = DefaultAudience.FRIENDS;
				if(Audience.equals("Only Me"))
				{
					DA = DefaultAudience.ONLY_ME;
				} else if(Audience.equals("Everyone")) {
					DA = DefaultAudience.EVERYONE;
				}
				// Set only when the login UI will be shown, and left on the login manager for
				// later logins.
				LoginManager.getInstance().setDefaultAudience(DA);

				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
				{
					@Override
					public void onSuccess(LoginResult loginResult)
					{
						Log.debug("[FacebookHelper] - CallbackManager - RequestNewPublishPermissions - Success");
						nativeFacebookOnRequestNewPublishPermissionsComplete(currentLocalUserNum, true);
					}

					@Override
					public void onCancel()
					{
						Log.debug("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Cancel");
						nativeFacebookOnRequestNewPublishPermissionsComplete(currentLocalUserNum, false);
					}

					@Override
					public void onError(FacebookException error)
					{
						Log.debug("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Error");
						nativeFacebookOnRequestNewPublishPermissionsComplete(currentLocalUserNum, false);
					}
				});

				// Launch the Login Flow and Wait for the callback
				LoginManager.getInstance().logInWithPublishPermissions(gameActivity, PermissionsSet);
			} else {
				// Reported at once when every publish permission is already on the token; the
				// audience is not changed in that case.
				nativeFacebookOnRequestNewPublishPermissionsComplete(currentLocalUserNum, true);
			}

			bResult = true;
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Query User Info *****/
	public boolean FacebookQueryUserInfo(final int LocalUserNum, final String[] UserIDs)
	{
		// Requests profile fields for one user ID. Only UserIDs[0] is queried, while the whole
		// array is returned to native code with the raw JSON response.
		Log.debug("[FacebookHelper] - FacebookQueryUserInfo");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			// Check if user is already logged in
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				try
				{
					// An empty array fails at once and sends no native callback.
					if (UserIDs.length > 0)
					{
						GraphRequest queryUserRequest = GraphRequest.newGraphPathRequest(
								accessToken,
								"/" + UserIDs[0],
								new GraphRequest.Callback()
								{
									@Override
									public void onCompleted(GraphResponse response)
									{
										boolean bSuccessful = true;
										String RawResponse = "";
										String ErrorMessage = "";

										FacebookRequestError error = response.getError();
										// On error the raw response stays "" and the error text is
										// sent instead; on success the error text stays "".
										if (error != null)
										{
											bSuccessful = false;
											Log.debug("[FacebookHelper] - Facebook Query User Info Error: " + response.getError().getErrorMessage());
											ErrorMessage = response.getError().getErrorMessage();
										} else {
											RawResponse = response.getRawResponse();
										}

										nativeFacebookOnQueryUserInfoComplete(currentLocalUserNum, bSuccessful, UserIDs, RawResponse, ErrorMessage);
									}
								}
						);

						Bundle params = queryUserRequest.getParameters();
						// Replaces any fields parameter the request builder set with this fixed
						// list.
						params.putString("fields", "id, birthday, email, first_name, middle_name, last_name, name, gender, hometown, link");
						queryUserRequest.setParameters(params);
						queryUserRequest.executeAsync();

						bResult = true;

					} else {
						Log.debug("[FacebookHelper] - You didn't provide User ID");
						bResult = false;
					}
				} catch (Exception e) {
					Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
					bResult = false;
				}
			} else {
				Log.debug("[FacebookHelper] - Access Token is not valid");
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Share Post *****/
	public boolean FacebookSharePost(int LocalUserNum, String Message, String Tags, Bitmap Photo, int x, int y)
	{
		// Posts Message and Tags to the user's feed, or uploads Photo with them when a bitmap is
		// given. The x and y arguments are not read.
		Log.debug("[FacebookHelper] - FacebookSharePost");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			// Check if user is already logged in
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				try
				{
					GraphRequest.Callback callback = new GraphRequest.Callback()
					{

						@Override
						public void onCompleted(GraphResponse response)
						{
							boolean bSuccessful = true;

							FacebookRequestError error = response.getError();
							if (error != null)
							{
								bSuccessful = false;
								Log.debug("[FacebookHelper] - Facebook Share Post Response Error: " + response.getError().getErrorMessage());
							}
							// Success here only means the Graph response had no error object.
							nativeFacebookOnSharePostComplete(currentLocalUserNum, bSuccessful);
						}
					};

					GraphRequest SharePostRequest = null;

					// A bitmap selects the "me/photos" upload; null selects a text post to
					// "me/feed".
					if (Photo != null)
					{
						SharePostRequest = GraphRequest.newUploadPhotoRequest(accessToken, "me/photos", Photo, null, null, callback);
					} else {
						SharePostRequest = GraphRequest.newPostRequest(accessToken, "me/feed", null, callback);
					}

					// The message and tags go into the request parameters after the request is
					// built, for both kinds of request.
					Bundle params = SharePostRequest.getParameters();
					params.putString("message", Message);
					params.putString("tags", Tags);
					SharePostRequest.setParameters(params);
					SharePostRequest.executeAsync();

					bResult = true;

				} catch (Exception e) {
					Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
					bResult = false;
				}
			} else {
				Log.debug("[FacebookHelper] - Access Token is not valid");
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Share Link Content *****/
	public boolean FacebookShareLinkContent(int LocalUserNum, String ContentURL)
	{
		// Opens the SDK share dialog for a link. No access token is checked here, unlike the
		// Graph-based operations; ContentURL must be non-null because its length is read.
		Log.debug("[FacebookHelper] - FacebookShareLinkContent");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			try
			{
				// Build up the content you want to share
				ShareLinkContent.Builder shareLinkContentBuilder = new ShareLinkContent.Builder();

				// An empty string leaves the content URL unset rather than parsing "".
				if(ContentURL.length() > 0)
				{
					shareLinkContentBuilder.setContentUrl(Uri.parse(ContentURL));
				}

				// Show the native share dialog
				ShareDialog shareDialog = new ShareDialog(gameActivity);

				// Results arrive through callbackManager, so they depend on the activity
				// forwarding onActivityResult.
				shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
				{
					@Override
					public void onSuccess(Sharer.Result result)
					{
						Log.debug("[FacebookHelper] - Share Link Content - Success");
						nativeFacebookOnShareLinkContentComplete(currentLocalUserNum, true);

					}

					@Override
					public void onCancel()
					{
						Log.debug("[FacebookHelper] - Share Link Content - Cancel");
						nativeFacebookOnShareLinkContentComplete(currentLocalUserNum, false);
					}

					@Override
					public void onError(FacebookException error)
					{
						Log.debug("[FacebookHelper] - Share Link Content - Error");
						nativeFacebookOnShareLinkContentComplete(currentLocalUserNum, false);
					}
				});

				// AUTOMATIC lets the SDK choose how the dialog is shown; true means only that show
				// was called without an exception.
				shareDialog.show(shareLinkContentBuilder.build(), ShareDialog.Mode.AUTOMATIC);
				bResult = true;

			} catch (Exception e) {
				Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Share Photo Content *****/
	public boolean FacebookSharePhotoContent(int LocalUserNum, Bitmap Photo, int x, int y)
	{
		// Shares a single bitmap through the SDK share dialog; x and y are not read and no access
		// token is checked.
		Log.debug("[FacebookHelper] - FacebookSharePhotoContent");

		currentLocalUserNum = LocalUserNum;
		
		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			try {

				SharePhoto sharePhoto = new SharePhoto.Builder()
				.setBitmap(Photo)
				.build();

				// The content holds exactly one photo, the one built above.
				SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();

				ShareDialog sharePhotoDialog = new ShareDialog(gameActivity);

				sharePhotoDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
				{
					@Override
					public void onSuccess(Sharer.Result result)
					{
						Log.debug("[FacebookHelper] - Share Photo Content - Success");
						nativeFacebookOnSharePhotoContentComplete(currentLocalUserNum, true);

					}

					@Override
					public void onCancel()
					{
						Log.debug("[FacebookHelper] - Share Photo Content - Cancel");
						nativeFacebookOnSharePhotoContentComplete(currentLocalUserNum, false);
					}

					@Override
					public void onError(FacebookException error)
					{
						Log.debug("[FacebookHelper] - Share Photo Content - Error");
						nativeFacebookOnSharePhotoContentComplete(currentLocalUserNum, false);
					}
				});

				sharePhotoDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
				bResult = true;

			} catch (Exception e) {
				Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook AppInvite *****/
	public boolean FacebookAppInvite(int LocalUserNum, String AppLinkURL, String PreviewImageURL)
	{
		// Shows an app invite dialog for AppLinkURL with an optional preview image.
		// PreviewImageURL must be non-null because its length is read.
		Log.debug("[FacebookHelper] - FacebookAppInvite");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			try
			{
				AppInviteContent.Builder appInviteContentBuilder = new AppInviteContent.Builder()
				.setApplinkUrl(AppLinkURL);

				// An empty preview URL leaves the preview image unset.
				if(PreviewImageURL.length() > 0)
				{
					appInviteContentBuilder.setPreviewImageUrl(PreviewImageURL);
				}

				AppInviteDialog appInviteDialog = new AppInviteDialog(gameActivity);
				// When the dialog cannot be shown, the method returns false and sends no native
				// callback.
				if (AppInviteDialog.canShow())
				{
					appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>()
					{
						@Override
						public void onSuccess(AppInviteDialog.Result result)
						{
							Log.debug("[FacebookHelper] - Invite Friends - Success");
							nativeFacebookOnAppInviteComplete(currentLocalUserNum, true);
						}

						@Override
						public void onCancel()
						{
							Log.debug("[FacebookHelper] - App Invite - Cancel");
							nativeFacebookOnAppInviteComplete(currentLocalUserNum, false);
						}

						@Override
						public void onError(FacebookException error)
						{
							Log.debug("[FacebookHelper] - App Invite - Error");
							nativeFacebookOnAppInviteComplete(currentLocalUserNum, false);
						}
					});
					// The static show method is used here, while the callback was registered on
					// the instance created above.
					AppInviteDialog.show(gameActivity, appInviteContentBuilder.build());
					bResult = true;
				}

			} catch (Exception e) {
				Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Read Friends *****/
	public boolean FacebookReadFriends(int LocalUserNum, String Fields)
	{
		// Fetches the user's friends list with optional fields and returns it to native code as a
		// JSON object string.
		Log.debug("[FacebookHelper] - FacebookReadFriends");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			// Check if user is already logged in
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				try
				{
					GraphRequest graphFriendsRequest = GraphRequest.newMyFriendsRequest(accessToken,
							new GraphRequest.GraphJSONArrayCallback()
					{

						@Override
						public void onCompleted(JSONArray object, GraphResponse response)
						{
							boolean bSuccessful = true;
							String ErrorMessage = "";
							// The array is wrapped under a "friends" key, e.g. [{"id":"1"}]
							// becomes {"friends":[{"id":"1"}]}; when the array is null the string
							// sent is "{}".
							JSONObject friends = new JSONObject();

							if (object != null)
							{
								try
								{
									friends.put("friends", object);
								} catch (Exception e) {
									Log.debug("[FacebookHelper] - JSON Exception: " + e.toString());
								}
							}


							FacebookRequestError error = response.getError();
							// The error is checked after wrapping, so a failed call still sends
							// whatever JSON was built, normally "{}", together with the error
							// message.
							if (error != null)
							{
								bSuccessful = false;
								ErrorMessage = response.getError().getErrorMessage();
							}

							nativeFacebookOnReadFriendsComplete(currentLocalUserNum, bSuccessful, friends.toString(), ErrorMessage);
						}

					});

					Bundle params = graphFriendsRequest.getParameters();
					// An empty Fields string leaves the SDK's default fields; Fields must be
					// non-null because equals is called on it.
					if (!Fields.equals(""))
					{
						params.putString("fields", Fields);
					}
					// Asks for up to 5000 friends in a single page.
					params.putInt("limit", 5000);
					graphFriendsRequest.setParameters(params);
					graphFriendsRequest.executeAsync();

					bResult = true;
				} catch (Exception e) {
					Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
					bResult = false;
				}
			} else {
				Log.debug("[FacebookHelper] - Access Token is not valid");
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}
	
	/***** Facebook Send Invite *****/
	public boolean FacebookSendInvite(int LocalUserNum, String Message, String To)
	{
		// Opens a game request dialog with Message for the recipients in To, and reports the
		// chosen recipients back.
		Log.debug("[FacebookHelper] - FacebookSendInvite");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			// Check if user is already logged in
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				try
				{
					gameRequestDialog = new GameRequestDialog(gameActivity);

					gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>()
					{
						@Override
						public void onSuccess(GameRequestDialog.Result result)
						{
							Log.debug("[FacebookHelper] - Game Request Dialog - Send Invite - Success");
							List<String> requestRecipients = result.getRequestRecipients();
							// Recipient IDs are joined with commas, e.g. ["11","22"] becomes
							// "11,22".
							nativeFacebookOnSendInviteComplete(currentLocalUserNum, true, TextUtils.join(",", requestRecipients), "");

						}

						@Override
						public void onCancel() {
							Log.debug("[FacebookHelper] - Game Request Dialog - Send Invite - Cancel");
							// Cancel and error both report failure with an empty recipient list
							// and a fixed error text.
							nativeFacebookOnSendInviteComplete(currentLocalUserNum, false, "", "Send Invite Cancel");

						}

						@Override
						public void onError(FacebookException error) {
							Log.debug("[FacebookHelper] - Game Request Dialog - Send Invite - Error");
							nativeFacebookOnSendInviteComplete(currentLocalUserNum, false, "", "Send Invite Error");

						}
					});

					GameRequestContent content = new GameRequestContent.Builder()
					.setMessage(Message)
					.setTo(To)
					.build();

					gameRequestDialog.show(content);

					bResult = true;
				} catch (Exception e) {
					Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
					bResult = false;
				}
			} else {
				Log.debug("[FacebookHelper] - Access Token is not valid");
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}
	
	/***** Facebook Flush Leaderboards *****/
	public boolean FacebookFlushLeaderboards(int LocalUserNum, int Score)
	{
		// Posts Score to the user's "me/scores" Graph edge and reports whether the response had an
		// error.
		Log.debug("[FacebookHelper] - FacebookFlushLeaderboards");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			// Check if user is already logged in
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				try
				{

					GraphRequest.Callback callback = new GraphRequest.Callback()
					{

						@Override
						public void onCompleted(GraphResponse response)
						{
							boolean bSuccessful = true;

							FacebookRequestError error = response.getError();
							if (error != null)
							{
								bSuccessful = false;
								Log.debug("[FacebookHelper] - Facebook Flush Leaderboards Response Error: " + response.getError().getErrorMessage());
							}
							nativeFacebookOnFlushLeaderboardsComplete(currentLocalUserNum, bSuccessful);
						}
					};


					GraphRequest FlushLeaderboardsRequest = GraphRequest.newPostRequest(accessToken, "me/scores", null, callback);

					Bundle params = FlushLeaderboardsRequest.getParameters();
					// The score is stored as an int parameter, while the explicit-share flag below
					// is the string "true".
					params.putInt("score", Score);
					params.putString("fb:explicitly_shared", "true");
					FlushLeaderboardsRequest.setParameters(params);
					FlushLeaderboardsRequest.executeAsync();

					bResult = true;

				} catch (Exception e) {
					Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
					bResult = false;
				}
			} else {
				Log.debug("[FacebookHelper] - Access Token is not valid");
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Write Achievements *****/
	public boolean FacebookWriteAchievements(int LocalUserNum, String Achievement)
	{
		// Posts the Achievement value to the user's "me/achievements" Graph edge, marked as
		// explicitly shared.
		Log.debug("[FacebookHelper] - FacebookWriteAchievements");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			// Check if user is already logged in
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				try
				{

					GraphRequest.Callback callback = new GraphRequest.Callback()
					{

						@Override
						public void onCompleted(GraphResponse response)
						{
							boolean bSuccessful = true;

							FacebookRequestError error = response.getError();
							if (error != null)
							{
								bSuccessful = false;
								Log.debug("[FacebookHelper] - Facebook Write Achievements Response Error: " + response.getError().getErrorMessage());
							}
							nativeFacebookOnWriteAchievementsComplete(currentLocalUserNum, bSuccessful);
						}
					};


					GraphRequest WriteAchievementsRequest = GraphRequest.newPostRequest(accessToken, "me/achievements", null, callback);

					Bundle params = WriteAchievementsRequest.getParameters();
					params.putString("achievement", Achievement);
					params.putString("fb:explicitly_shared", "true");
					WriteAchievementsRequest.setParameters(params);
					WriteAchievementsRequest.executeAsync();

					bResult = true;

				} catch (Exception e) {
					Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
					bResult = false;
				}
			} else {
				Log.debug("[FacebookHelper] - Access Token is not valid");
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}

	/***** Facebook Open Graph Post *****/
	public boolean FacebookOpenGraphPost(int LocalUserNum, String OpenGraphPath, String[] OpenGraphParamKeys, String[] OpenGraphParamValues, boolean WriteAchievement)
	{
		// Posts to any Graph path with caller-supplied string parameters, optionally marked as
		// explicitly shared.
		Log.debug("[FacebookHelper] - FacebookOpenGraphPost");

		currentLocalUserNum = LocalUserNum;

		boolean bResult = false;

		if (IsFacebookSetup() == true)
		{
			// Check if user is already logged in
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			if (accessToken != null && !accessToken.isExpired())
			{
				try
				{
					GraphRequest.Callback callback = new GraphRequest.Callback()
					{
						@Override
						public void onCompleted(GraphResponse response)
						{
							boolean bSuccessful = true;

							FacebookRequestError error = response.getError();
							if (error != null)
							{
								bSuccessful = false;
								Log.debug("[FacebookHelper] - Facebook Open Graph Post Response Error: " + response.getError().getErrorMessage());
							}
							nativeFacebookOnOpenGraphPostComplete(currentLocalUserNum, bSuccessful);
						}
					};

					GraphRequest OpenGraphPostRequest = GraphRequest.newPostRequest(accessToken, OpenGraphPath, null, callback);

					Bundle params = OpenGraphPostRequest.getParameters();

					// Keys and values are paired by index only when both arrays have the same
					// length; otherwise no caller parameters are added, while the request is still
					// sent.
					if (OpenGraphParamKeys.length == OpenGraphParamValues.length)
					{
						for (int i = 0; i < OpenGraphParamKeys.length; i++)
						{
							params.putString(OpenGraphParamKeys[i], OpenGraphParamValues[i]);
						}
					}

					// The flag is added only when requested and the caller did not already supply
					// "fb:explicitly_shared", so a caller value is never overwritten.
					if (WriteAchievement && !params.containsKey("fb:explicitly_shared"))
					{
						params.putString("fb:explicitly_shared", "true");
					}
					OpenGraphPostRequest.setParameters(params);
					OpenGraphPostRequest.executeAsync();

					bResult = true;

				} catch (Exception e) {
					Log.debug("[FacebookHelper] - Facebook Exception: " + e.toString());
					bResult = false;
				}
			} else {
				Log.debug("[FacebookHelper] - Access Token is not valid");
				bResult = false;
			}
		} else {
			Log.debug("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
			bResult = false;
		}

		return bResult;
	}
	
	// Native Functions
	public native void nativeFacebookOnLoginComplete(int CallbackObject, boolean bWasSuccessful, String AccessToken, String UserId, String UserName, String Error);
	/**
	 * Each native method takes the stored currentLocalUserNum as its CallbackObject argument,
	 * except the logout callback, which gets the number passed to FacebookLogout.
	 */
	public native void nativeFacebookOnLogoutComplete(int CallbackObject,boolean bWasSuccessful);
	public native void nativeFacebookOnRequestNewReadPermissionsComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnRequestNewPublishPermissionsComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnQueryUserInfoComplete(int CallbackObject, boolean bWasSuccessful, String[] UserID, String RawResponse, String Error);
	public native void nativeFacebookOnSharePostComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnReadFriendsComplete(int CallbackObject, boolean bWasSuccessful, String Friends, String Error);
	public native void nativeFacebookOnShareLinkContentComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnSharePhotoContentComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnAppInviteComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnSendInviteComplete(int CallbackObject, boolean bWasSuccessful, String Recipients, String Error);
	public native void nativeFacebookOnShareContentComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnFlushLeaderboardsComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnWriteAchievementsComplete(int CallbackObject, boolean bWasSuccessful);
	public native void nativeFacebookOnOpenGraphPostComplete(int CallbackObject, boolean bWasSuccessful);
	/**
	 * The tracker notifications carry no user number and are sent only while no login is in
	 * progress.
	 */
	public native void nativeFacebookOnAccessTokenChange(String AccessToken);
	public native void nativeFacebookOnProfileChange(String UserName);

}
