// Stand-in for the Facebook SDK's LoginManager (a sign-in service that can't be reached here): the
// login dialog is an activity started for a result, whose Intent carries the requested permissions
// and the audience. A successful answer carries access_token, user_id and name, and makes the
// current token, the current profile and the user's node in the graph.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager
{
	private static final int REQUEST_CODE = 1001;
	private static LoginManager instance;

	private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
	private Set<String> requestedPermissions = new HashSet<String>();

	public static LoginManager getInstance()
	{
		if (instance == null)
		{
			instance = new LoginManager();
		}
		return instance;
	}

	public void setDefaultAudience(DefaultAudience defaultAudience)
	{
		this.defaultAudience = defaultAudience;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
	{
		callbackManager.register(REQUEST_CODE, callback, this::logIn);
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
		startLogin(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions)
	{
		startLogin(activity, permissions);
	}

	public void logOut()
	{
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	private void startLogin(Activity activity, Collection<String> permissions)
	{
		requestedPermissions = new HashSet<String>(permissions);
		Intent intent = new Intent(LoginManager.class.getName())
			.putStringArrayListExtra("permissions", new ArrayList<String>(permissions))
			.putExtra("audience", defaultAudience.name());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * The new current token holds the requested permissions added to the current ones; what the
	 * answer leaves out is the current token's. The token lasts expires_in seconds, an hour unless
	 * the answer says otherwise.
	 */
	private LoginResult logIn(Intent data)
	{
		AccessToken current = AccessToken.getCurrentAccessToken();
		String token = data.hasExtra("access_token") ? data.getStringExtra("access_token") : current.getToken();
		String userId = data.hasExtra("user_id") ? data.getStringExtra("user_id") : current.getUserId();
		Set<String> permissions = new HashSet<String>(requestedPermissions);
		if (current != null)
		{
			permissions.addAll(current.getPermissions());
		}
		Date expires = new Date(System.currentTimeMillis() + data.getLongExtra("expires_in", 3600) * 1000);
		AccessToken accessToken = new AccessToken(token, userId, permissions, expires);
		AccessToken.setCurrentAccessToken(accessToken);

		GraphRequest userNode = GraphRequest.newPostRequest(accessToken, "me", null, null);
		String name = data.getStringExtra("name");
		if (name != null)
		{
			Profile.setCurrentProfile(new Profile(name));
			userNode.getParameters().putString("name", name);
		}
		userNode.executeAndWait();
		return new LoginResult();
	}
}
