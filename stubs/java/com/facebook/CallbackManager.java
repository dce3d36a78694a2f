// Stand-in for the Facebook SDK's CallbackManager: keeps, per request code, the callback that a
// registerCallback put there, and hands it the answer of the dialog started for that code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager
{
	private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<Integer, BiConsumer<Integer, Intent>>();

	/**
	 * An answer with the extra "error" is an error with that message, else RESULT_OK is a success
	 * with the result that toResult makes from the answer, and any other code a cancel.
	 */
	public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, Function<Intent, RESULT> toResult)
	{
		callbacks.put(requestCode, (resultCode, data) ->
		{
			if (data.hasExtra("error"))
			{
				callback.onError(new FacebookException(data.getStringExtra("error")));
			} else if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(toResult.apply(data));
			} else {
				callback.onCancel();
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
		if (callback == null)
		{
			return false;
		}
		callback.accept(resultCode, data != null ? data : new Intent());
		return true;
	}

	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}
}
