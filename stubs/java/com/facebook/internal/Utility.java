// Stand-in for the Facebook SDK's internal Utility: the Graph "me" request for a token, answered by
// the in-memory graph of GraphRequest when the token is the current one.
package com.facebook.internal;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import org.json.JSONObject;

public final class Utility
{
	public interface GraphMeRequestWithCacheCallback
	{
		void onSuccess(JSONObject userInfo);

		void onFailure(FacebookException error);
	}

	public static void getGraphMeRequestWithCacheAsync(String accessToken, GraphMeRequestWithCacheCallback callback)
	{
		AccessToken current = AccessToken.getCurrentAccessToken();
		AccessToken token = current != null && current.getToken().equals(accessToken) ? current : null;
		GraphRequest.newGraphPathRequest(token, "me", response ->
		{
			if (response.getError() != null)
			{
				callback.onFailure(new FacebookException(response.getError().getErrorMessage()));
			} else {
				callback.onSuccess(response.getJSONObject());
			}
		}).executeAsync();
	}
}
