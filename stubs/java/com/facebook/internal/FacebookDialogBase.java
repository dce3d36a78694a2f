// Stand-in for the Facebook SDK's dialogs: each is an activity started for a result, its Intent's
// extras carrying the content, and the user's answer reaches the registered callback through
// CallbackManager.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public abstract class FacebookDialogBase<CONTENT extends ShareContent, RESULT>
{
	private final Activity activity;
	private final int requestCode;

	protected FacebookDialogBase(Activity activity, int requestCode)
	{
		this.activity = activity;
		this.requestCode = requestCode;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback)
	{
		callbackManager.register(requestCode, callback, this::createResult);
	}

	public void show(CONTENT content)
	{
		activity.startActivityForResult(new Intent(getClass().getName()).putExtras(content.extras), requestCode);
	}

	protected abstract RESULT createResult(Intent data);
}
