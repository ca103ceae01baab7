// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook;

public class FacebookException extends RuntimeException
{
	public FacebookException(String message)
	{
		super(message);
	}
}
