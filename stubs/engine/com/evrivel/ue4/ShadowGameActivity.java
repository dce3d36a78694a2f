// Stand-in for the engine's native side (the engine itself is not rebuilt): a Robolectric shadow
// whose native methods print each call the engine hears as one line, nativeName(arg1, arg2, ...),
// and keep it in calls for tests. ShadowFacebookHelper does the same for FacebookHelper.
package com.evrivel.ue4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowActivity
{
	public static final List<String> calls = new ArrayList<String>();

	static void record(String nativeName, Object... args)
	{
		StringJoiner line = new StringJoiner(", ", nativeName + "(", ")");
		for (Object arg : args)
		{
			line.add(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
		}
		calls.add(line.toString());
		System.out.println(line);
	}

	@Implementation
	public void nativeXigncodeCookie(String Cookie, String Msg)
	{
		record("nativeXigncodeCookie", Cookie, Msg);
	}
}
