// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ActivityResultHandler;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/** Starts the game request screen with the content's extras; it answers with "request" and "to". */
public class GameRequestDialog extends ActivityResultHandler<GameRequestDialog.Result>
{
	private final Activity mActivity;
	
	public GameRequestDialog(Activity activity)
	{
		super(1003, false);
		mActivity = activity;
	}
	
	public void show(GameRequestContent content)
	{
		start(mActivity, new Intent("com.facebook.GAME_REQUEST").putExtras(content.getExtras()));
	}
	
	@Override
	protected Result toResult(Intent data)
	{
		return new Result(data.getStringExtra("request"), data.getStringArrayListExtra("to"));
	}
	
	public static class Result
	{
		private final String mRequestId;
		private final List<String> mRecipients;
		
		public Result(String requestId, List<String> recipients)
		{
			mRequestId = requestId;
			mRecipients = recipients;
		}
		
		public String getRequestId()
		{
			return mRequestId;
		}
		
		public List<String> getRequestRecipients()
		{
			return mRecipients;
		}
	}
}
