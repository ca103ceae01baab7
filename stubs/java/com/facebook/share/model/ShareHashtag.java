// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.share.model;

public class ShareHashtag
{
	private final String mHashtag;
	
	private ShareHashtag(String hashtag)
	{
		mHashtag = hashtag;
	}
	
	public String getHashtag()
	{
		return mHashtag;
	}
	
	public static class Builder
	{
		private String mHashtag;
		
		public Builder setHashtag(String hashtag)
		{
			mHashtag = hashtag;
			return this;
		}
		
		public ShareHashtag build()
		{
			return new ShareHashtag(mHashtag);
		}
	}
}
