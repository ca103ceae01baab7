/*
 * Robolectric tests of the PhotoHelper singleton's camera and album flows. Fake apps are
 * registered through the package manager, and a fake content provider named gallery serves a
 * 400x200 JPEG. ShadowPhotoHelper keeps the bytes that reach the native OnPictureTaken. The tests
 * decode those bytes with ImageIO to check the size that the engine received.
 */
package com.g5e.pgpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.g5e.twinmoonspg.android.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoHelperTest
{
	/** The device's gallery: serves one 400x200 picture under any path but "missing", turned 90 degrees under "rotated". */
	public static class Gallery extends ContentProvider
	{
		/**
		 * The field is static because Robolectric creates the provider itself, so the test cannot
		 * hand it the file.
		 */
		static File picture;
		
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// The cursor has whatever columns were asked for. The 90 fills the first one, and
			// every path except /rotated gives an empty cursor, that is, no orientation.
			MatrixCursor cursor = new MatrixCursor(projection);
			
			if(uri.getPath().equals("/rotated"))
			{
				cursor.addRow(new Object[] {90});
			}
			
			return cursor;
		}
		
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
		{
			if(uri.getPath().equals("/missing"))
			{
				// This reaches PhotoHelper as a failure to open the picture's stream.
				throw new FileNotFoundException(uri.toString());
			}
			
			// Every other path, "rotated" included, serves the same 400x200 file.
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}
	
	private Main main;
	private PhotoHelper photoHelper;
	/**
	 * The shadow lets tests fake installed apps and camera features.
	 */
	private ShadowPackageManager packageManager;
	
	@Before
	public void launch() throws IOException
	{
		ReflectionHelpers.setStaticField(PhotoHelper.class, "mInstance", null);
		// pictures is static and would keep the bytes from earlier tests.
		ShadowPhotoHelper.pictures.clear();
		main = Robolectric.buildActivity(Main.class).setup().get();
		photoHelper = PhotoHelper.GetInstance(main);
		photoHelper.Init();
		packageManager = shadowOf(main.getPackageManager());
		
		Gallery.picture = File.createTempFile("picture", ".jpg");
		// The new BufferedImage is all black; only its size matters here.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
	}
	
	/**
	 * Without an activity registered for the intent, TakeCameraPicture returns false and starts
	 * nothing.
	 */
	private void installAppFor(Intent intent)
	{
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.app";
		info.activityInfo.name = "com.example.app.Screen";
		packageManager.addResolveInfoForIntent(intent, info);
	}
	
	private Intent answer(int resultCode, Intent data)
	{
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(started, resultCode, data);
		return started;
	}
	
	/** Picks the gallery's picture under path for a 200x100 request, as the gallery app would. */
	private Intent pickAlbumPicture(String path)
	{
		installAppFor(new Intent(Intent.ACTION_PICK).setType("image/*"));
		assertTrue(photoHelper.TakeAlbumPicture(200, 100));
		return answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + path)));
	}
	
	private static BufferedImage picture(int index) throws IOException
	{
		// ImageIO.read returns null for bytes it cannot decode, so a bad picture fails at
		// getWidth.
		return ImageIO.read(new ByteArrayInputStream(ShadowPhotoHelper.pictures.get(index)));
	}
	
	@Test
	public void cameraIsSupportedByBackOrFrontCamera()
	{
		// Camera support is true when either the back or the front feature is present.
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		assertFalse(photoHelper.GetCameraSupported());
		
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		assertTrue(photoHelper.GetCameraSupported());
		
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		assertTrue(photoHelper.GetCameraSupported());
	}
	
	@Test
	public void cameraPictureReachesEngineAtRequestedSize() throws IOException
	{
		installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		assertTrue(photoHelper.TakeCameraPicture(120, 80));
		// The camera returns a 400x300 bitmap in "data", which is 4:3. It still arrives as exactly
		// 120x80, which is 3:2, so the request's sides are kept even when the aspect changes.
		Intent started = answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
		assertEquals(1, ShadowPhotoHelper.pictures.size());
		assertEquals(120, picture(0).getWidth());
		assertEquals(80, picture(0).getHeight());
	}
	
	@Test
	public void cameraWithoutAppOrCancelledSendsNothing()
	{
		assertFalse(photoHelper.TakeCameraPicture(120, 80));
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		
		installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		assertTrue(photoHelper.TakeCameraPicture(120, 80));
		answer(Activity.RESULT_CANCELED, null);
		// A cancel sends nothing to the engine.
		assertTrue(ShadowPhotoHelper.pictures.isEmpty());
	}
	
	@Test
	public void albumPictureIsTurnedAtRequestedSize() throws IOException
	{
		Intent started = pickAlbumPicture("rotated");
		
		assertEquals(Intent.ACTION_PICK, started.getAction());
		assertEquals("image/*", started.getType());
		// A 90-degree turn would make the picture 200x400. Only the final requested size is
		// checked here, not the turn itself.
		assertEquals(200, picture(0).getWidth());
		assertEquals(100, picture(0).getHeight());
	}
	
	@Test
	public void albumPictureWithoutOrientationOrUnreadable() throws IOException
	{
		pickAlbumPicture("upright");
		// "upright" has an empty cursor and still arrives at 200x100. "missing" cannot be opened
		// and sends nothing, so only one picture is kept.
		pickAlbumPicture("missing");
		
		assertEquals(1, ShadowPhotoHelper.pictures.size());
		assertEquals(200, picture(0).getWidth());
		assertEquals(100, picture(0).getHeight());
	}
	
	@Test
	public void sampleSizeFollowsShorterSide()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// 4000/400 and 3000/300 are both 10.
		assertEquals(10, photoHelper.CalculateInSampleSize(options, 400, 300));
		
		options.outWidth = 1000;
		options.outHeight = 2000;
		// 1000/200 is 5 while 2000/100 is 20, and 5 is expected.
		assertEquals(5, photoHelper.CalculateInSampleSize(options, 200, 100));
		
		options.outWidth = 100;
		options.outHeight = 50;
		// A picture smaller than the request gives 1.
		assertEquals(1, photoHelper.CalculateInSampleSize(options, 400, 300));
	}
	
	@Test
	public void shutdownStopsResults()
	{
		photoHelper.Shutdown();
		// The picker still starts, since the helper asserts that TakeAlbumPicture returned true,
		// but after Shutdown no picture reaches the engine.
		pickAlbumPicture("upright");
		assertTrue(ShadowPhotoHelper.pictures.isEmpty());
	}
}
