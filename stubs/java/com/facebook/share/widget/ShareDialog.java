// Stand-in for the Facebook SDK's ShareDialog: shares a link or photos, answered by the user.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result>
{
	public enum Mode
	{
		AUTOMATIC
	}

	public ShareDialog(Activity activity)
	{
		super(activity, 1002);
	}

	public void show(ShareContent content, Mode mode)
	{
		show(content);
	}

	@Override
	protected Sharer.Result createResult(Intent data)
	{
		return new Sharer.Result();
	}
}
