package com.g5e.twinmoonspg.android;

import com.cachies.ggs.NativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's part, for the README's start command: the phone launches Main through create, start and
 * resume, and this prints what came up. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain
{
	@Test
	public void launch()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		System.out.println("Launched " + main.getClass().getName() + ", resumed: " + main.isResumed()
				+ ", NativeInterface has it: " + (NativeInterface.getActivity() == main));
	}
}
