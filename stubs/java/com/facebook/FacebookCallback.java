// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook;

public interface FacebookCallback<RESULT>
{
	void onSuccess(RESULT result);
	
	void onCancel();
	
	void onError(FacebookException error);
}
