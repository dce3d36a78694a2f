// Stand-in for the Facebook SDK's FacebookSdk: initialising marks the SDK initialised and calls back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
	private static boolean initialized = false;

	public interface InitializeCallback
	{
		void onInitialized();
	}

	public static void sdkInitialize(Context applicationContext, InitializeCallback callback)
	{
		initialized = true;
		callback.onInitialized();
	}

	public static boolean isInitialized()
	{
		return initialized;
	}
}
