// Stand-in for a third party's native bridge that can't be had here: it only keeps the activity it is given.
package com.cachies.ggs;

import android.app.Activity;

public class NativeInterface
{
	private static Activity sActivity;
	
	public static void init(Activity activity)
	{
		sActivity = activity;
	}
	
	public static Activity getActivity()
	{
		return sActivity;
	}
}
