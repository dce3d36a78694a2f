// Stand-in for the Facebook SDK's SharePhotoContent: photos to share.
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent
{
	public static class Builder
	{
		private final SharePhotoContent content = new SharePhotoContent();
		private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

		public Builder addPhoto(SharePhoto photo)
		{
			photos.add(photo.bitmap);
			return this;
		}

		public SharePhotoContent build()
		{
			content.extras.putParcelableArrayList("photos", photos);
			return content;
		}
	}
}
