// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
	/** The stand-in has nothing to set up. */
	public static void sdkInitialize(Context context)
	{
	}
}
