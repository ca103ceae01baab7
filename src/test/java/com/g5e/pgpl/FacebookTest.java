package com.g5e.pgpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.g5e.twinmoonspg.android.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
	private Main main;
	private Facebook facebook;
	
	@Before
	public void launch()
	{
		// Clearing the cached instance makes GetInstance build a new one for this test's Main
		// rather than for an earlier test's activity.
		ReflectionHelpers.setStaticField(Facebook.class, "mInstance", null);
		// calls is static, so entries from the previous test would otherwise still be in it.
		ShadowFacebook.calls.clear();
		main = Robolectric.buildActivity(Main.class).setup().get();
		facebook = Facebook.GetInstance(main);
		facebook.Init();
		// The current AccessToken is static and outlives a test; logging out here makes every test
		// start without one.
		facebook.Logout();
	}
	
	/** Answers the screen that was started last, as that screen would. */
	private Intent answer(int resultCode, Intent data)
	{
		// The started intent is consumed and is null when nothing was started, so each answer must
		// follow exactly one Login or Dialog.
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		// Robolectric delivers the result with the request code that the intent was started with,
		// which is how the SDK's CallbackManager finds its handler.
		shadowOf(main).receiveResult(started, resultCode, data);
		return started;
	}
	
	private static Intent error(String message, Integer code)
	{
		Intent data = new Intent().putExtra("error_message", message);
		return code == null ? data : data.putExtra("error_code", code);
	}
	
	@Test
	public void loginGivesTokenAndLogoutClearsIt()
	{
		assertTrue(facebook.Login(new ArrayList<String>(List.of("email", "user_friends")), false));
		Intent started = answer(Activity.RESULT_OK, new Intent()
				.putExtra("access_token", "token-1")
				.putStringArrayListExtra("granted", new ArrayList<String>(List.of("email")))
				.putStringArrayListExtra("declined", new ArrayList<String>(List.of("user_friends"))));
		
		assertEquals(List.of("email", "user_friends"), started.getStringArrayListExtra("permissions"));
		assertFalse(started.getBooleanExtra("publish", true));
		// 0 is the engine's code for success.
		assertEquals(List.of("CallbackLogin(0)"), ShadowFacebook.calls);
		assertEquals("token-1", facebook.GetAccessToken());
		// Granted and declined permissions come from the "granted" and "declined" extras, which
		// LoginManager stored in the current AccessToken.
		assertArrayEquals(new String[] {"email"}, facebook.GetPermissionsGranted());
		assertArrayEquals(new String[] {"user_friends"}, facebook.GetPermissionsDeclined());
		
		facebook.Logout();
		// After logout the token reads as an empty string and the permission lists as empty
		// arrays, not null.
		assertEquals("", facebook.GetAccessToken());
		assertEquals(0, facebook.GetPermissionsGranted().length);
		assertEquals(0, facebook.GetPermissionsDeclined().length);
	}
	
	@Test
	public void loginWithPublishPermissionsCancelledOrFailed()
	{
		facebook.Login(new ArrayList<String>(List.of("publish_actions")), true);
		// Login's handler counts even a null reply as a cancel, so this gives CallbackLogin(1).
		Intent started = answer(Activity.RESULT_CANCELED, null);
		assertTrue(started.getBooleanExtra("publish", false));
		assertEquals(List.of("publish_actions"), started.getStringArrayListExtra("permissions"));
		
		facebook.Login(new ArrayList<String>(), false);
		// The error_message extra wins over RESULT_OK, so this is an error, CallbackLogin(2).
		answer(Activity.RESULT_OK, error("Invalid OAuth access token", 190));
		
		assertEquals(List.of("CallbackLogin(1)", "CallbackLogin(2)"), ShadowFacebook.calls);
	}
	
	@Test
	public void feedDialogSharesLinkAndGivesPostId()
	{
		assertTrue(facebook.Dialog("feed", Map.of("link", "https://example.com/game", "quote", "Join me", "hashtag", "#moons")));
		Bundle extras = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "123_456")).getExtras();
		
		assertEquals("https://example.com/game", extras.getString("link"));
		assertEquals("Join me", extras.getString("quote"));
		assertEquals("#moons", extras.getString("hashtag"));
		// The result data is flattened into key, value pairs: post_id becomes [post_id, 123_456].
		assertEquals(List.of("CallbackDialog(0, [post_id, 123_456])"), ShadowFacebook.calls);
	}
	
	@Test
	public void feedDialogWithoutPostIdErrorsAndNoData()
	{
		Map<String, String> data = Map.of("link", "https://example.com/game");
		
		facebook.Dialog("feed", data);
		answer(Activity.RESULT_OK, new Intent());
		facebook.Dialog("feed", data);
		answer(Activity.RESULT_OK, error("Session expired", 190));
		facebook.Dialog("feed", data);
		answer(Activity.RESULT_OK, error("No network", null));
		facebook.Dialog("feed", data);
		answer(Activity.RESULT_CANCELED, null);
		
		// A reply without post_id still succeeds, with empty data. Only the error that carried
		// code 190 passes [error_code, 190]. A cancel gives 1.
		assertEquals(List.of("CallbackDialog(0, [])", "CallbackDialog(2, [error_code, 190])",
				"CallbackDialog(2, [])", "CallbackDialog(1, [])"), ShadowFacebook.calls);
	}
	
	@Test
	public void appRequestsDialogSendsRequestAndGivesRecipients()
	{
		// "to" is written as one comma-separated string with stray spaces, and action_type in
		// lower case.
		assertTrue(facebook.Dialog("apprequests", Map.of("title", "Help", "message", "Send me a life",
				"to", "a, b ,c", "action_type", "askfor", "object_id", "life")));
		Bundle extras = answer(Activity.RESULT_OK, new Intent().putExtra("request", "r1")
				.putStringArrayListExtra("to", new ArrayList<String>(List.of("a", "b")))).getExtras();
		
		assertEquals("Help", extras.getString("title"));
		assertEquals("Send me a life", extras.getString("message"));
		// "a, b ,c" is split at the commas and trimmed to [a, b, c].
		assertEquals(List.of("a", "b", "c"), extras.getStringArrayList("to"));
		assertEquals("ASKFOR", extras.getString("action_type"));
		assertEquals("life", extras.getString("object_id"));
		// Recipients are flattened under indexed keys, to[0] and to[1], after the request id.
		assertEquals(List.of("CallbackDialog(0, [request, r1, to[0], a, to[1], b])"), ShadowFacebook.calls);
	}
	
	@Test
	public void appRequestsWithUnknownActionTypeAndOtherDialogNames()
	{
		facebook.Dialog("apprequests", Map.of("title", "Hi", "message", "Play", "action_type", "gift", "object_id", "x"));
		// An empty but non-null reply with RESULT_CANCELED counts as a cancel.
		Bundle extras = answer(Activity.RESULT_CANCELED, new Intent()).getExtras();
		// "gift" names no action type, so action_type is left out, and object_id with it.
		assertNull(extras.getString("action_type"));
		assertFalse(extras.containsKey("object_id"));
		assertFalse(extras.containsKey("to"));
		assertEquals(List.of("CallbackDialog(1, [])"), ShadowFacebook.calls);
		
		// Only "feed" and "apprequests" start a screen; any other name returns false and starts
		// nothing.
		assertFalse(facebook.Dialog("oauth", Map.of()));
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}
}
