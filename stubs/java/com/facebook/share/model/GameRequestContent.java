// Stand-in for the Facebook SDK (can't run here): only what com.g5e.pgpl.Facebook calls. See the README.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Its fields are kept as the extras that the game request dialog is started with. */
public class GameRequestContent
{
	public enum ActionType
	{
		SEND, ASKFOR, TURN
	}
	
	private final Bundle mExtras;
	
	private GameRequestContent(Bundle extras)
	{
		mExtras = extras;
	}
	
	public Bundle getExtras()
	{
		return mExtras;
	}
	
	public static class Builder
	{
		private final Bundle mExtras = new Bundle();
		
		public Builder setTitle(String title)
		{
			mExtras.putString("title", title);
			return this;
		}
		
		public Builder setMessage(String message)
		{
			mExtras.putString("message", message);
			return this;
		}
		
		public Builder setRecipients(List<String> recipients)
		{
			mExtras.putStringArrayList("to", new ArrayList<String>(recipients));
			return this;
		}
		
		public Builder setActionType(ActionType actionType)
		{
			mExtras.putString("action_type", actionType.name());
			return this;
		}
		
		public Builder setObjectId(String objectId)
		{
			mExtras.putString("object_id", objectId);
			return this;
		}
		
		public GameRequestContent build()
		{
			return new GameRequestContent(mExtras);
		}
	}
}
