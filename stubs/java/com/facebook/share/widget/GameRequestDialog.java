// Stand-in for the Facebook SDK's GameRequestDialog: sends a game request, answered by the user with
// the recipients in the extra "to", joined by commas.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;

public final class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result>
{
	public static final class Result
	{
		private final List<String> requestRecipients;

		Result(List<String> requestRecipients)
		{
			this.requestRecipients = requestRecipients;
		}

		public List<String> getRequestRecipients()
		{
			return requestRecipients;
		}
	}

	public GameRequestDialog(Activity activity)
	{
		super(activity, 1004);
	}

	@Override
	protected Result createResult(Intent data)
	{
		String to = data.getStringExtra("to");
		return new Result(Arrays.asList(TextUtils.split(to == null ? "" : to, ",")));
	}
}
