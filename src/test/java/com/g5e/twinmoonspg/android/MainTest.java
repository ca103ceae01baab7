/*
 * Launches Main through Robolectric's full lifecycle and checks that it ends resumed and
 * registered with NativeInterface. Then it checks that a single activity result reaches every
 * listener in onResultListeners, in the order the listeners were added.
 */
package com.g5e.twinmoonspg.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cachies.ggs.NativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	@Test
	public void launchesAndHandsResultsToEveryListener()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(main.isResumed());
		assertSame(main, NativeInterface.getActivity());
		
		List<String> heard = new ArrayList<String>();
		main.onResultListeners.add((requestCode, resultCode, intent) -> heard.add("a" + requestCode));
		main.onResultListeners.add((requestCode, resultCode, intent) -> heard.add("b" + requestCode));
		
		Intent request = new Intent("test.ACTION");
		// Robolectric pairs the request intent with code 7, so receiveResult hands 7 back to each
		// listener.
		main.startActivityForResult(request, 7);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		
		// "a7" comes before "b7" because listeners are called in list order.
		assertEquals(List.of("a7", "b7"), heard);
	}
}
