// Stand-in for the native engine, which is not rebuilt here: a Robolectric shadow that implements Facebook's
// native callbacks by printing each call and keeping it in calls, for runs and tests to read.
package com.g5e.pgpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(Facebook.class)
public class ShadowFacebook
{
	public static final List<String> calls = new ArrayList<String>();
	
	@Implementation
	protected void CallbackLogin(int _result)
	{
		record("CallbackLogin(" + _result + ")");
	}
	
	@Implementation
	protected void CallbackDialog(int _result, String[] _data)
	{
		record("CallbackDialog(" + _result + ", " + Arrays.toString(_data) + ")");
	}
	
	private static void record(String call)
	{
		System.out.println(call);
		calls.add(call);
	}
}
