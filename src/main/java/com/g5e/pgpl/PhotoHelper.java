/*
 * Gets a picture from the camera or the photo gallery and hands it to native code as JPEG bytes at
 * a requested size. TakeCameraPicture and TakeAlbumPicture store the size in fields and start an
 * external activity. The result returns through onActivityResult, which Init registers, and the
 * picture is read from a content URI or, failing that, from the bitmap in the intent extras. Both
 * branches center-crop to the stored size and JPEG-encode before calling OnPictureTaken, and URI
 * pictures are also downsampled while decoding and rotated by their MediaStore orientation. Since
 * the size lives in shared fields, a second request before the first result replaces the size used
 * for both.
 */
package com.g5e.pgpl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.g5e.KDNativeContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoHelper implements KDNativeContext.OnResultListener
{
	/**
	 * Identify this helper's results among all activity results delivered to the listeners.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 200;
	static final int REQUEST_IMAGE_PICK = 201;
	// Singleton
	private static PhotoHelper mInstance;
	
	private KDNativeContext mNativeContext;
	/**
	 * Written by each Take call and read only when the matching result arrives.
	 */
	private int mPictureWidth;
	private int mPictureHeight;
	
	// Singleton initializer
	public static PhotoHelper GetInstance(KDNativeContext _nativeContext)
	{
		if(mInstance == null)
		{
			mInstance = new PhotoHelper(_nativeContext);
		}
		
		return mInstance;
	}
	
	public PhotoHelper(KDNativeContext _nativeContext)
	{
		mNativeContext = _nativeContext;
	}
	
	public void Init()
	{
		mNativeContext.onResultListeners.add(this);
	}
	
	public void Shutdown()
	{
		mNativeContext.onResultListeners.remove(this);
	}
	
	public boolean GetCameraSupported()
	{
		PackageManager pm = mNativeContext.getActivity().getPackageManager();
		
		// Either a rear or a front camera counts as supported.
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	public boolean TakeCameraPicture(int _pictureWidth, int _pictureHeight)
	{
		mPictureWidth = _pictureWidth;
		mPictureHeight = _pictureHeight;

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    boolean result = false;
	    
		// resolveActivity returns null when no installed app handles the intent; then nothing
		// starts and false is returned, while true only means an activity was launched.
		if (takePictureIntent.resolveActivity(mNativeContext.getActivity().getPackageManager()) != null)
	    {
	    	mNativeContext.getActivity().startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
	    	result = true;
    	}
	    
	    return result;
	}
	
	public boolean TakeAlbumPicture(int _pictureWidth,	int _pictureHeight)
	{
		mPictureWidth = _pictureWidth;
		mPictureHeight = _pictureHeight;
		
		Intent getAlbumPictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getAlbumPictureIntent.setType("image/*");
		boolean result = false;
		
		if (getAlbumPictureIntent.resolveActivity(mNativeContext.getActivity().getPackageManager()) != null)
	    {
	    	mNativeContext.getActivity().startActivityForResult(getAlbumPictureIntent, REQUEST_IMAGE_PICK);
	    	result = true;
    	}
	    
	    return result;
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data)
	{
		// Cancelled results, results without data and those for other request codes are ignored,
		// and native code gets no callback for them.
		if((_requestCode == REQUEST_IMAGE_CAPTURE || _requestCode == REQUEST_IMAGE_PICK) && _resultCode == Activity.RESULT_OK && _data != null)
		{
			if(_data.getData() != null)
			{
				Uri selectedPicture = _data.getData();
				TakePictureFromUri(selectedPicture);
			}
			else
			{
				// With no data URI, the picture comes from the bitmap stored under the "data"
				// extra.
				Bitmap fullPicture = (Bitmap) _data.getExtras().get("data");
				// extractThumbnail scales and center-crops to exactly the requested width and
				// height.
				Bitmap thumbPicture = ThumbnailUtils.extractThumbnail(fullPicture, mPictureWidth, mPictureHeight);
				ByteArrayOutputStream outstream = new ByteArrayOutputStream();
				thumbPicture.compress(Bitmap.CompressFormat.JPEG, 55, outstream);
				byte[] thumbPictureBytes = outstream.toByteArray();
	
				OnPictureTaken(thumbPictureBytes);
			}
		}
	}
	
	public void TakePictureFromUri(Uri _pictureUri)
	{
		// Stays 0 if the orientation query throws or returns no row, so the picture is used
		// unrotated.
		int rotation = 0;
		Cursor c = null;
		
		try
		{
			String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
			c = mNativeContext.getActivity().getContentResolver().query(_pictureUri, orientationColumn, null, null, null);
			
		    if (c.moveToFirst())
		    {
		    	rotation = c.getInt(0);
		    }
		}
		catch(Exception e)
		{
		
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		
		Bitmap fullPicture = DecodeSampledBitmapFromUri(_pictureUri, mPictureWidth, mPictureHeight);
		
		if(fullPicture != null)
		{
			// The crop comes before the rotation, so a 90 or 270 degree picture is cropped to the
			// swapped size and the turn gives the requested one.
			boolean sideways = rotation == 90 || rotation == 270;
			// For a 300×200 request and rotation 90, the crop is 200×300 and the turn yields
			// 300×200.
			Bitmap thumbPicture = ThumbnailUtils.extractThumbnail(fullPicture, sideways ? mPictureHeight : mPictureWidth, sideways ? mPictureWidth : mPictureHeight);
			
			if(rotation > 0)
			{
				Matrix matrix = new Matrix(); 
				matrix.postRotate(rotation);
				
				thumbPicture = Bitmap.createBitmap(thumbPicture, 0, 0, thumbPicture.getWidth(), thumbPicture.getHeight(), matrix, true);
			}
			
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			thumbPicture.compress(Bitmap.CompressFormat.JPEG, 55, outstream);
			byte[] thumbPictureBytes = outstream.toByteArray();
	
			OnPictureTaken(thumbPictureBytes);
		}
	}
	
	/**
	 * Divides the shorter raw side by the matching target side and rounds: raw 4000×3000 to
	 * 400×300 gives round(3000/300) = 10, while an image smaller than the target in both sides
	 * keeps 1, and BitmapFactory treats a result of 0 as 1.
	 */
	public int CalculateInSampleSize(BitmapFactory.Options _options, int _outWidth, int _outHeight)
	{
		// Raw height and width of image
		final int height = _options.outHeight;
		final int width  = _options.outWidth;
		
		int inSampleSize = 1;
		
		if (height >= _outHeight || width >= _outWidth)
		{
			if (width > height)
			{
				inSampleSize = Math.round((float) height / _outHeight);
			}
			else
			{
				inSampleSize = Math.round((float) width / _outWidth);
			}
		}
		
		return inSampleSize;
	}
	
	public Bitmap DecodeSampledBitmapFromUri(Uri _uri, int _outWidth, int _outHeight)
	{
		Bitmap bitmap = null;
		
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		
		// The stream is opened again for the second decode because the first pass consumes it.
		try(InputStream stream = mNativeContext.getActivity().getContentResolver().openInputStream(_uri))
		{
			BitmapFactory.decodeStream(stream, null, options);
		}
		catch(IOException e)
		{
			// A URI that can't be opened yields null, so TakePictureFromUri sends nothing.
			return bitmap;
		}
		
		// Calculate inSampleSize
		options.inSampleSize = CalculateInSampleSize(options, _outWidth, _outHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		try(InputStream stream = mNativeContext.getActivity().getContentResolver().openInputStream(_uri))
		{
			// decodeStream returns null for data it can't decode, which the caller skips.
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		}
		catch(IOException e)
		{
			
		}
		
		return bitmap;
	}
	
	/**
	 * Implemented in native code and receives the encoded JPEG bytes.
	 */
	public native void OnPictureTaken(byte[] _pictureBytes); 
}
