// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ActivityResultHandler;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Starts the share screen with the content's extras; it answers with "post_id". */
public class ShareDialog extends ActivityResultHandler<Sharer.Result>
{
	private final Activity mActivity;
	
	public ShareDialog(Activity activity)
	{
		super(1002, false);
		mActivity = activity;
	}
	
	public void show(ShareLinkContent content)
	{
		start(mActivity, new Intent("com.facebook.SHARE").putExtras(content.getExtras()));
	}
	
	@Override
	protected Sharer.Result toResult(Intent data)
	{
		return new Sharer.Result(data.getStringExtra("post_id"));
	}
}
