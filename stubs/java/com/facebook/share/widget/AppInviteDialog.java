// Stand-in for the Facebook SDK's AppInviteDialog: invites friends to the app, answered by the user.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result>
{
	public static final class Result
	{
	}

	public AppInviteDialog(Activity activity)
	{
		super(activity, 1003);
	}

	public static boolean canShow()
	{
		return true;
	}

	public static void show(Activity activity, AppInviteContent content)
	{
		new AppInviteDialog(activity).show(content);
	}

	@Override
	protected Result createResult(Intent data)
	{
		return new Result();
	}
}
