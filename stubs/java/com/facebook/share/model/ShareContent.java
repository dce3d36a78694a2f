// Stand-in for the Facebook SDK's share content: what a dialog is asked to show, kept as the extras
// of the Intent that starts it.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent
{
	public final Bundle extras = new Bundle();
}
