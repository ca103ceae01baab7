// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.ActivityResultHandler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts the login screen with "permissions" and "publish"; it answers with "access_token", "granted"
 * and "declined".
 */
public class LoginManager extends ActivityResultHandler<LoginResult>
{
	private static LoginManager sInstance;
	
	private LoginManager()
	{
		super(1001, true);
	}
	
	public static synchronized LoginManager getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new LoginManager();
		}
		
		return sInstance;
	}
	
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
		logIn(activity, permissions, false);
	}
	
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions)
	{
		logIn(activity, permissions, true);
	}
	
	private void logIn(Activity activity, Collection<String> permissions, boolean publish)
	{
		start(activity, new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions))
				.putExtra("publish", publish));
	}
	
	public void logOut()
	{
		AccessToken.setCurrentAccessToken(null);
	}
	
	@Override
	protected LoginResult toResult(Intent data)
	{
		AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"),
				data.getStringArrayListExtra("granted"), data.getStringArrayListExtra("declined")));
		return new LoginResult();
	}
}
