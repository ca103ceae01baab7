// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * What login and the dialogs share: each starts its screen for result with its own request code, and
 * the returned intent answers with "error_message" (and "error_code") for an error, or with the
 * screen's result when the result code is RESULT_OK; anything else is a cancel.
 */
public abstract class ActivityResultHandler<T>
{
	private final int mRequestCode;
	private final boolean mAnswersWithoutData;
	private FacebookCallback<T> mCallback;
	
	protected ActivityResultHandler(int requestCode, boolean answersWithoutData)
	{
		mRequestCode = requestCode;
		mAnswersWithoutData = answersWithoutData;
	}
	
	public int getRequestCode()
	{
		return mRequestCode;
	}
	
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<T> callback)
	{
		mCallback = callback;
		callbackManager.mHandlers.put(mRequestCode, this);
	}
	
	protected void start(Activity activity, Intent intent)
	{
		activity.startActivityForResult(intent, mRequestCode);
	}
	
	protected abstract T toResult(Intent data);
	
	void onActivityResult(int resultCode, Intent data)
	{
		if(data != null && data.hasExtra("error_message"))
		{
			String message = data.getStringExtra("error_message");
			
			if(data.hasExtra("error_code"))
			{
				message = "requestCode: " + mRequestCode + ", facebookErrorCode: " + data.getIntExtra("error_code", 0) + ", errorMessage: " + message;
			}
			
			mCallback.onError(new FacebookException(message));
		}
		else if(resultCode == Activity.RESULT_OK && data != null)
		{
			mCallback.onSuccess(toResult(data));
		}
		else if(data != null || mAnswersWithoutData)
		{
			mCallback.onCancel();
		}
	}
}
