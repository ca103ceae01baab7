/*
 * Connects native game code to the Facebook SDK for login, link sharing and game requests. Init
 * registers this object for activity results and, on the UI thread, starts the SDK and attaches
 * the login, share and game-request callbacks to one CallbackManager. Login and Dialog post their
 * SDK calls to the UI thread and return at once. The outcome arrives later: onActivityResult
 * forwards to the CallbackManager, which fires those callbacks, and they report through
 * CallbackLogin or CallbackDialog. Dialog data goes to native code as a flat array of alternating
 * keys and values, and Init must have run before any other call.
 */
package com.g5e.pgpl;

import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.g5e.KDNativeContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Facebook implements KDNativeContext.OnResultListener
{
	
	/**
	 * Codes passed as the first argument of CallbackLogin and CallbackDialog.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_CANCELLED = 1;
	public static final int RESULT_ERROR = 2;
	
	// Singleton
	private static Facebook mInstance;
	
	/**
	 * Set inside Init's UI-thread runnable and shared by all three callback registrations, so one
	 * onActivityResult forward reaches whichever flow is pending.
	 */
	private CallbackManager mCallbackManager;
	private KDNativeContext mNativeContext;
	private ShareDialog mShareDialog;
	private GameRequestDialog mGameRequestDialog;
	
	// Singleton initializer
	public synchronized static Facebook GetInstance(KDNativeContext _nativeContext)
	{
		// The synchronized method makes the check and the creation atomic, so the first context
		// passed is kept and later arguments are ignored.
		if(mInstance == null)
		{
			mInstance = new Facebook(_nativeContext);
		}
		
		return mInstance;
	}
	
	public Facebook(KDNativeContext _nativeContext)
	{
		mNativeContext = _nativeContext;
	}
	
	public void Init()
	{
		// onActivityResult reads mShareDialog, mGameRequestDialog and mCallbackManager, which the
		// runnable below sets, so that runnable must have run before any activity result arrives.
		mNativeContext.onResultListeners.add(this);
		
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				
				// The SDK is initialized before the CallbackManager and dialogs are created,
				// because those objects depend on it.
				FacebookSdk.sdkInitialize(mNativeContext.getActivity());
				
				
				mCallbackManager = CallbackManager.Factory.create();
				
				// Login callback
				LoginManager.getInstance().registerCallback(mCallbackManager,
						new FacebookCallback<LoginResult>()
						{
							@Override
							public void onSuccess(LoginResult result)
							{
								CallbackLogin(RESULT_OK);
							}

							@Override
							public void onCancel()
							{
								CallbackLogin(RESULT_CANCELLED);
							}

							@Override
							public void onError(FacebookException error)
							{
								CallbackLogin(RESULT_ERROR);
							}
				});
				
				// Feed callbacks
				mShareDialog = new ShareDialog(mNativeContext.getActivity());
				mShareDialog.registerCallback(mCallbackManager,
					new FacebookCallback<Sharer.Result>()
					{
						@Override
						public void onSuccess(Sharer.Result sharerResult)
						{
							// A share with no post id still reports RESULT_OK, but with an empty
							// array instead of the post_id pair.
							ArrayList<String> response = new ArrayList<String>();
							String postID = sharerResult.getPostId();
							
							if(postID != null)
							{
								response.add("post_id");
								response.add(sharerResult.getPostId());
							}
							
							CallbackDialog(RESULT_OK, response.toArray(new String[response.size()]));
						}

						@Override
						public void onCancel()
						{
							CallbackDialog(RESULT_CANCELLED, new String[0]);
						}

						@Override
						public void onError(FacebookException error)
						{
							ArrayList<String> response = new ArrayList<String>();
							
							// The message is split on ", " and the first field starting with
							// facebookErrorCode is split on ": ", keeping its last piece; for
							// example "facebookErrorCode: 42" gives ["error_code", "42"], and no
							// matching field gives an empty array.
							String[] errorTokens = error.getMessage().split(", ");
							
							for(String token : errorTokens)
							{
								if(token.startsWith("facebookErrorCode"))
								{	
									String[] errorCodeTokens = token.split(": ");
									
									if(errorCodeTokens.length > 0)
									{
										response.add("error_code");
										response.add(errorCodeTokens[errorCodeTokens.length - 1]);
										break;
									}
								}
							}
							
							CallbackDialog(RESULT_ERROR, response.toArray(new String[response.size()]));
						}
				});
				
				// Game request callbacks
				mGameRequestDialog = new GameRequestDialog(mNativeContext.getActivity());
				mGameRequestDialog.registerCallback(mCallbackManager,
					new FacebookCallback<GameRequestDialog.Result>()
					{
						@Override
						public void onSuccess(GameRequestDialog.Result requestResult)
						{
							ArrayList<String> response = new ArrayList<String>();
							String requestID = requestResult.getRequestId();
							
							if(requestID != null)
							{
								response.add("request");
								response.add(requestResult.getRequestId());
								
								List<String> toList = requestResult.getRequestRecipients();
								
								// Recipients get indexed keys; a request "R" sent to a and b gives
								// ["request", "R", "to[0]", "a", "to[1]", "b"].
								int recipientIndex = 0;
								for(String to : toList)
								{
									response.add("to[" + recipientIndex++ + "]");
									response.add(to);
								}
							}

							CallbackDialog(RESULT_OK, response.toArray(new String[response.size()]));
						}

						@Override
						public void onCancel()
						{
							CallbackDialog(RESULT_CANCELLED, new String[0]);
						}

						@Override
						public void onError(FacebookException error)
						{
							ArrayList<String> response = new ArrayList<String>();
							
							// Same extraction as the share error handler above, yielding an
							// error_code pair or an empty array.
							String[] errorTokens = error.getMessage().split(", ");
							
							for(String token : errorTokens)
							{
								if(token.startsWith("facebookErrorCode"))
								{	
									String[] errorCodeTokens = token.split(": ");
									
									if(errorCodeTokens.length > 0)
									{
										response.add("error_code");
										response.add(errorCodeTokens[errorCodeTokens.length - 1]);
										break;
									}
								}
							}
							
							CallbackDialog(RESULT_ERROR, response.toArray(new String[response.size()]));
						}
				});
			}
		};

		// runOnUiThread runs the block immediately when already on the UI thread and otherwise
		// queues it, so Init can return before the SDK setup is done.
		mNativeContext.getActivity().runOnUiThread(runnable);
	}
	
	public void Shutdown()
	{
		// Only stops activity results from reaching this object; the SDK callbacks stay
		// registered.
		mNativeContext.onResultListeners.remove(this);
	}
	
	/**
	 * Always returns true, because it only queues the request; _usePublishPermissions picks
	 * between a publish-permission and a read-permission login, and the outcome arrives through
	 * CallbackLogin.
	 */
	public boolean Login(final ArrayList<String> _permissions, final boolean _usePublishPermissions)
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				if(_usePublishPermissions)
				{
					LoginManager.getInstance().logInWithPublishPermissions(mNativeContext.getActivity(), _permissions);
				}
				else
				{
					LoginManager.getInstance().logInWithReadPermissions(mNativeContext.getActivity(), _permissions);			
				}
			}
		};

		mNativeContext.getActivity().runOnUiThread(runnable);
			
		return true;
	}
	
	public void  Logout()
	{
		// Runs on the calling thread and reports nothing to native code.
		LoginManager.getInstance().logOut();
	}
	
	public boolean Dialog(final String _dialog, final Map<String, String> _data)
	{
		// True means the dialog was queued, not that it was shown; any other dialog name returns
		// false before anything is posted.
		boolean result = false;
		
		// Supported only feed and apprequests dialogs
		if(_dialog.equals("apprequests") || _dialog.equals("feed"))
		{
			result = true;
		}
		else
		{
			return result;
		}
		
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				if(_dialog.equals("apprequests"))
				{
					GameRequestContent.ActionType actionType = null;
					
					// An unrecognized action_type leaves actionType null, so object_id is ignored
					// as well, since it is set only together with an action type.
					if(_data.get("action_type") != null)
					{
						switch(_data.get("action_type"))
						{
						case "send":
							actionType = GameRequestContent.ActionType.SEND;
							break;
							
						case "askfor":
							actionType = GameRequestContent.ActionType.ASKFOR;
							break;
							
						case "turn":
							actionType = GameRequestContent.ActionType.TURN;
							break;
						}
					}
					
					List<String> recipients = new ArrayList<String>();
					
					if(_data.get("to") != null)
					{
						// The regex also trims spaces around commas, so "a , b,c" becomes a, b and
						// c.
						recipients.addAll(Arrays.asList(_data.get("to").split("\\s*,\\s*")));
					}
					
					GameRequestContent.Builder builder = new GameRequestContent.Builder();
					 
					builder.setTitle(_data.get("title"))
					       .setMessage(_data.get("message"));
					 
					if(!recipients.isEmpty())
					{
						builder.setRecipients(recipients);
					}
					
					if(actionType != null)
					{
						builder.setActionType(actionType)
					       .setObjectId(_data.get("object_id"));
					}
					
					mGameRequestDialog.show(builder.build());
				}
				else if(_dialog.equals("feed"))
				{
					// The feed dialog reads the hashtag, link and quote entries from _data.
					ShareHashtag hashTag = new ShareHashtag.Builder()
					.setHashtag(_data.get("hashtag"))
					.build();
					
					ShareLinkContent content = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(_data.get("link")))
						.setQuote(_data.get("quote"))
						.setShareHashtag(hashTag)
						.build();
					
					mShareDialog.show(content);
				}
			}
		};

		mNativeContext.getActivity().runOnUiThread(runnable);

		return result;
	}
	
	public String GetAccessToken()
	{
		// Callers get an empty string rather than null when there is no current token.
		String accessToken = "";

		AccessToken fbAccessToken = GetFBAccessToken();
		
		if(fbAccessToken != null)
		{
			accessToken = fbAccessToken.getToken();
		}
		
		return accessToken;
	}
	
	public String[] GetPermissionsGranted()
	{
		String[] permissions = {};

		AccessToken fbAccessToken = GetFBAccessToken();
		
		if(fbAccessToken != null)
		{
			// The permission set is copied into an array, and the array stays empty when there is
			// no token.
			permissions = fbAccessToken.getPermissions().toArray(new String[fbAccessToken.getPermissions().size()]);
		}
		
		return permissions;
	}
	
	public String[] GetPermissionsDeclined()
	{
		String[] permissions = {};

		AccessToken fbAccessToken = GetFBAccessToken();
		
		if(fbAccessToken != null)
		{
			permissions = fbAccessToken.getDeclinedPermissions().toArray(new String[fbAccessToken.getDeclinedPermissions().size()]);
		}
		
		return permissions;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A dialog that returns without data is reported as cancelled
		if(intent == null && (requestCode == mShareDialog.getRequestCode() || requestCode == mGameRequestDialog.getRequestCode()))
		{
			CallbackDialog(RESULT_CANCELLED, new String[0]);
		}
		
		// Every result, including ones from login or other activities, is forwarded so the SDK can
		// match it to a registered callback.
		mCallbackManager.onActivityResult(requestCode, resultCode, intent);
	}
	
	private AccessToken GetFBAccessToken()
	{
		AccessToken fbAccessToken = null;
		
		try
		{
			// Any exception is swallowed and yields null, which the getters above treat as logged
			// out.
			fbAccessToken = AccessToken.getCurrentAccessToken();
		}
		catch(Exception e)
		{
			
		}
		
		return fbAccessToken;
	}
	
	// Native callbacks
	public native void CallbackLogin(int _result);
	/**
	 * Implemented in native code, where _data holds the alternating key and value pairs built by
	 * the callbacks above.
	 */
	public native void CallbackDialog(int _result, String[] _data);
}
