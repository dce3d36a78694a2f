// Stand-in for the Facebook SDK's GraphRequest (the Graph server can't be reached here): requests
// are answered later on the main thread from a small in-memory graph. A path is "me" (the request
// token's user) or an id, with an optional "/edge". GET of a node answers it, GET of an edge
// {"data":[...]} with what was posted there; POST to a node merges into it, POST to an edge appends
// a new object with a new id. Both POSTs answer {"id": ...}.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
	private static final Map<String, JSONObject> nodes = new HashMap<String, JSONObject>();
	private static final Map<String, JSONArray> edges = new HashMap<String, JSONArray>();
	private static int lastObjectId = 0;

	public interface Callback
	{
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONArrayCallback
	{
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final boolean post;
	private final JSONObject graphObject;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, String graphPath, boolean post, JSONObject graphObject, Callback callback)
	{
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.post = post;
		this.graphObject = graphObject;
		this.callback = callback;
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback)
	{
		return new GraphRequest(accessToken, "me/friends", false, null, response ->
			callback.onCompleted(response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response));
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback)
	{
		return new GraphRequest(accessToken, graphPath, false, null, callback);
	}

	public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback)
	{
		return new GraphRequest(accessToken, graphPath, true, graphObject, callback);
	}

	public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Bitmap image, String caption, Bundle params, Callback callback)
	{
		GraphRequest request = new GraphRequest(accessToken, graphPath, true, null, callback);
		if (params != null)
		{
			request.parameters.putAll(params);
		}
		request.parameters.putString("picture", image.getWidth() + "x" + image.getHeight());
		if (caption != null)
		{
			request.parameters.putString("caption", caption);
		}
		return request;
	}

	public Bundle getParameters()
	{
		return parameters;
	}

	public void setParameters(Bundle parameters)
	{
		this.parameters = parameters;
	}

	public void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(() ->
		{
			GraphResponse response = executeAndWait();
			if (callback != null)
			{
				callback.onCompleted(response);
			}
		});
	}

	public GraphResponse executeAndWait()
	{
		if (accessToken == null)
		{
			return new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
		}
		String[] path = graphPath.replaceFirst("^/", "").split("/", 2);
		String id = path[0].equals("me") ? accessToken.getUserId() : path[0];
		try
		{
			if (path.length > 1)
			{
				JSONArray data = edges.computeIfAbsent(id + "/" + path[1], key -> new JSONArray());
				if (!post)
				{
					return new GraphResponse(new JSONObject().put("data", data), null);
				}
				JSONObject object = merge(new JSONObject());
				if (!object.has("id"))
				{
					object.put("id", id + "_" + ++lastObjectId);
				}
				data.put(object);
				return new GraphResponse(new JSONObject().put("id", object.get("id")), null);
			}
			JSONObject node = nodes.get(id);
			if (post)
			{
				node = merge(node != null ? node : new JSONObject().put("id", id));
				nodes.put(id, node);
				return new GraphResponse(new JSONObject().put("id", id), null);
			}
			if (node == null)
			{
				return new GraphResponse(null, new FacebookRequestError("Unsupported get request: object '" + id + "' does not exist"));
			}
			return new GraphResponse(node, null);
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
		}
	}

	private JSONObject merge(JSONObject target) throws JSONException
	{
		if (graphObject != null)
		{
			for (Iterator<String> keys = graphObject.keys(); keys.hasNext();)
			{
				String key = keys.next();
				target.put(key, graphObject.get(key));
			}
		}
		for (String key : parameters.keySet())
		{
			target.put(key, JSONObject.wrap(parameters.get(key)));
		}
		return target;
	}
}
