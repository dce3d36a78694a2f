// Stand-in for the Facebook SDK's GraphResponse: the JSON that the in-memory graph of GraphRequest
// answered, or its error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse
{
	private final JSONObject jsonObject;
	private final FacebookRequestError error;

	GraphResponse(JSONObject jsonObject, FacebookRequestError error)
	{
		this.jsonObject = jsonObject;
		this.error = error;
	}

	public FacebookRequestError getError()
	{
		return error;
	}

	public JSONObject getJSONObject()
	{
		return jsonObject;
	}

	public String getRawResponse()
	{
		return jsonObject == null ? null : jsonObject.toString();
	}
}
