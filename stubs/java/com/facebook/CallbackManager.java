// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager
{
	final Map<Integer, ActivityResultHandler<?>> mHandlers = new HashMap<Integer, ActivityResultHandler<?>>();
	
	/** Hands the result to the handler registered for its request code; false when there is none. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ActivityResultHandler<?> handler = mHandlers.get(requestCode);
		
		if(handler == null)
		{
			return false;
		}
		
		handler.onActivityResult(resultCode, data);
		return true;
	}
	
	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}
}
