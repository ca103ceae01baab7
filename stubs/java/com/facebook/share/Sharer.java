// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.share;

public interface Sharer
{
	class Result
	{
		private final String mPostId;
		
		public Result(String postId)
		{
			mPostId = postId;
		}
		
		public String getPostId()
		{
			return mPostId;
		}
	}
}
