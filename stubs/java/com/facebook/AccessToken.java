// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken
{
	private static AccessToken sCurrentAccessToken;
	
	private final String mToken;
	private final Set<String> mPermissions;
	private final Set<String> mDeclinedPermissions;
	
	public AccessToken(String token, Collection<String> permissions, Collection<String> declinedPermissions)
	{
		mToken = token;
		mPermissions = new HashSet<String>(permissions);
		mDeclinedPermissions = new HashSet<String>(declinedPermissions);
	}
	
	public static AccessToken getCurrentAccessToken()
	{
		return sCurrentAccessToken;
	}
	
	/**
	 * In this stub, setting the token only keeps it in a field; the SDK also stores it and
	 * announces the change.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken)
	{
		sCurrentAccessToken = accessToken;
	}
	
	public String getToken()
	{
		return mToken;
	}
	
	public Set<String> getPermissions()
	{
		return mPermissions;
	}
	
	public Set<String> getDeclinedPermissions()
	{
		return mDeclinedPermissions;
	}
}
