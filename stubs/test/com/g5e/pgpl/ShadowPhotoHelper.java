// Stand-in for the native engine, which is not rebuilt here: a Robolectric shadow that implements PhotoHelper's
// native callback by printing each call and keeping the picture's bytes in pictures, for runs and tests to read.
package com.g5e.pgpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(PhotoHelper.class)
public class ShadowPhotoHelper
{
	public static final List<byte[]> pictures = new ArrayList<byte[]>();
	
	@Implementation
	protected void OnPictureTaken(byte[] _pictureBytes)
	{
		System.out.println("OnPictureTaken(" + _pictureBytes.length + " bytes)");
		pictures.add(_pictureBytes);
	}
}
