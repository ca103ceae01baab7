// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/** Its fields are kept as the extras that the share dialog is started with. */
public class ShareLinkContent
{
	private final Bundle mExtras;
	
	private ShareLinkContent(Bundle extras)
	{
		mExtras = extras;
	}
	
	public Bundle getExtras()
	{
		return mExtras;
	}
	
	public static class Builder
	{
		private final Bundle mExtras = new Bundle();
		
		public Builder setContentUrl(Uri contentUrl)
		{
			mExtras.putString("link", contentUrl.toString());
			return this;
		}
		
		public Builder setQuote(String quote)
		{
			mExtras.putString("quote", quote);
			return this;
		}
		
		public Builder setShareHashtag(ShareHashtag hashtag)
		{
			mExtras.putString("hashtag", hashtag.getHashtag());
			return this;
		}
		
		public ShareLinkContent build()
		{
			return new ShareLinkContent(mExtras);
		}
	}
}
