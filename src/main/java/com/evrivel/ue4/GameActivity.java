/*
 * Builds and configures a FacebookHelper in onCreate and hands it every activity result and the
 * activity's destruction, so the helper lives from onCreate to onDestroy. The Xigncode methods
 * pass user info to XigncodeClient's single instance, and they send a cookie back to the engine
 * through the native callback, together with the message.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellbia.xigncode.XigncodeClient;

/**
 * The activity that Android launches. The engine's native code calls facebookHelper and
 * exAndroidUtil, and hears results through the native callbacks.
 */
public class GameActivity extends Activity
{
	public static Logger Log = new Logger("UE4");

	public FacebookHelper facebookHelper;
	// One instance for the engine to call.
	public ExAndroidUtil exAndroidUtil = new ExAndroidUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.debug("GameActivity::onCreate");

		facebookHelper = new FacebookHelper(this, Log);
		facebookHelper.ConfigureFacebookService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded whatever the requestCode, so the helper gets the answers of the dialogs it
		// started.
		facebookHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		// Runs before super, and afterwards token and profile changes no longer reach the engine.
		facebookHelper.onDestroy();
		super.onDestroy();
	}

	public void SetXigncodeUserInfo(String userInfo)
	{
		Log.debug("SetXigncodeUserInfo");
		XigncodeClient.getInstance().setUserInfo(userInfo);
	}

	public void GetXigncodeCookie(String key, String msg)
	{
		Log.debug("GetXigncodeCookie");
		nativeXigncodeCookie(XigncodeClient.getInstance().getCookie(key), msg);
	}

	public native void nativeXigncodeCookie(String Cookie, String Msg);
}
