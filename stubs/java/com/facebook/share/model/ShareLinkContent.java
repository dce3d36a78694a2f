// Stand-in for the Facebook SDK's ShareLinkContent: a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent
{
	public static class Builder
	{
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentUrl(Uri contentUrl)
		{
			content.extras.putParcelable("content_url", contentUrl);
			return this;
		}

		public ShareLinkContent build()
		{
			return content;
		}
	}
}
