package com.g5e;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity that native code works with. Results of activities started through it are handed
 * to every listener in onResultListeners.
 */
public class KDNativeContext extends Activity
{
	public interface OnResultListener
	{
		void onActivityResult(int requestCode, int resultCode, Intent intent);
	}
	
	public final List<OnResultListener> onResultListeners = new ArrayList<OnResultListener>();
	
	public Activity getActivity()
	{
		return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		for(OnResultListener listener : onResultListeners)
		{
			listener.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
