package com.valmetec.folderlock_v1.more.hackattepmts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 * this utility class is responsible for decoding large size bitmap into small size bitmap.
 *
 */
public abstract class BitmapDecoder {
	
	/**
	 * converts large size bitmap from given file to small size bitmap. 
	 * 
	 * @param argFile in which large sized bitmap is stored
	 * @return small sized bitmap
	 */
	public static Bitmap decodeSampledBitmap(File argFile)
	{
		try{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Fresh streams are opened for each pass because the first decode consumes its stream;
		// each stream is closed after its pass.
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		decodeAndClose(argFile, options);
		 
		final int maxWidth=70;
		final int maxHeight=70;
		
		// Calculate inSampleSize
	    int inSampleSize = 1;		   
	    
	    // The sample size keeps doubling while halving once more still leaves both sides at least
	    // 70. For example, 1000x800 gives 8, producing 125x100.
	    while(options.outWidth/inSampleSize/2>=maxWidth &&
	    		options.outHeight/inSampleSize/2 >= maxHeight)
	    {
	    	inSampleSize *=2;
	    }		    
	    options.inSampleSize =inSampleSize;
				 
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
		return decodeAndClose(argFile, options);
		}
		catch(FileNotFoundException fileNotFoundException)
		{    
			// A missing file yields null, so callers must check for it.
			return null;
		}
		   
	}

	private static Bitmap decodeAndClose(File argFile, BitmapFactory.Options options) throws FileNotFoundException
	{
		FileInputStream stream = new FileInputStream(argFile);
		try {
			return BitmapFactory.decodeStream(stream, null, options);
		} finally {
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}
}
