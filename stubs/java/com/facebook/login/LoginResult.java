// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.login;

/** The login's outcome; its token is AccessToken.getCurrentAccessToken(). */
public class LoginResult
{
}
