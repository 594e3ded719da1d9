/*
 * Turns HTTP response bodies into bitmaps, optionally shrunk to fit a requested box, and saves
 * response bodies to files. decodeBitmap reads the whole body into memory, measures the image,
 * computes a target size per axis with computeTargetSize, picks a power-of-two subsample with
 * computeInSampleSize, and finishes with an exact rescale when needsScaling says the result is
 * still too big. The remaining static helpers fill ResponseError objects with a code, a detail
 * string and a body, or look up a MIME type.
 */
package com.meizu.cloud.pushsdk.network;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView.ScaleType;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.network.common.Chain;
import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.meizu.cloud.pushsdk.network.error.ResponseError;
import com.meizu.cloud.pushsdk.network.http.Response2;
import com.meizu.cloud.pushsdk.network.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class BitmapDecoder
{
	// Largest power of two that still keeps the decoded image at least as big as the target
	public static int computeInSampleSize(int width, int height, int targetWidth, int targetHeight)
	{
		// The smaller of the two shrink factors is used, so neither side drops below its target;
		// e.g. 4000x3000 into 1000x1000 gives min(4, 3) = 3, so the loop stops at 2.
		double ratio = Math.min((double)width / targetWidth, (double)height / targetHeight);
		float sampleSize = 1.0F;
		for(float next = 2.0F * sampleSize; next <= ratio; next = 2.0F * sampleSize) sampleSize = next;
		return (int)sampleSize;
	}
	
	/**
	 * Called once per axis with the arguments swapped, so "primary" is the axis being sized and
	 * "secondary" the other one. A zero max means that axis is unconstrained.
	 */
	private static int computeTargetSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ScaleType scaleType)
	{
		int size = 0;
		if((maxPrimary == 0) && (maxSecondary == 0)) 
		{
			size = actualPrimary;
			return size;
		}
		if(scaleType == ScaleType.FIT_XY)
		{
			if(maxPrimary != 0) return maxPrimary;
			size = actualPrimary;
			return size;
		}
		// Only the other axis is bounded, so this axis follows the aspect ratio; e.g. a 400x200
		// image with max height 100 gets width 400 * (100 / 200) = 200.
		if(maxPrimary == 0) size = (int)(actualPrimary * ((double)maxSecondary / (double)actualSecondary));
		else
		{
			if(maxSecondary == 0) return maxPrimary;
			double ratio = (double)actualSecondary / (double)actualPrimary;
			if(scaleType == ScaleType.CENTER_CROP)
			{
				// CENTER_CROP grows this axis so the image covers the box. For a 400x400 image in
				// a 200x100 box the width stays 200, while the height call (100 with 200 as the
				// other bound) is raised to 200, giving 200x200.
				if((double)maxPrimary * ratio < (double)maxSecondary) maxPrimary = (int)((double)maxSecondary / ratio);
			} 
			else if((maxPrimary * ratio) > (maxSecondary)) maxPrimary = (int)((double)maxSecondary / ratio);
			size = maxPrimary;
			return size;
		}
		return size;
	}
	
	public static ImageResult<Bitmap> decodeBitmap(Response2 response, int maxWidth, int maxHeight, Config config, ScaleType scaleType)
	{
		byte[] data = new byte[0];

		try
		{
			// On a read failure data stays empty, decoding yields null, and the method returns a
			// failure result.
			data = ByteStreams.buffer(response.body().source()).readByteArray();
        } 
		catch(IOException e)
		{
            e.printStackTrace();
        }
		Bitmap bitmap = null;
		Options options = new Options();
		if((maxWidth == 0) && (maxHeight == 0))
		{
			options.inPreferredConfig = config;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} 
		else
		{
			// This pass only fills outWidth and outHeight; no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;
			int targetWidth = computeTargetSize(maxWidth, maxHeight, outWidth, outHeight, scaleType);
			int targetHeight = computeTargetSize(maxHeight, maxWidth, outHeight, outWidth, scaleType);
			options.inJustDecodeBounds = false;
			// Subsampling only divides by powers of two, so the decoded bitmap can still be larger
			// than the target.
			options.inSampleSize = computeInSampleSize(outWidth, outHeight, targetWidth, targetHeight);
			Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if(needsScaling(decoded, targetWidth, targetHeight)) 
			{
				Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
				// The larger intermediate bitmap is freed at once; only the scaled copy is
				// returned.
				decoded.recycle();
				bitmap = scaled;
			} 
			else bitmap = decoded;
		}
		return bitmap == null ? ImageResult.failure(resetError(new ResponseError(response))) : ImageResult.success(bitmap);
	}
	
    /**
     * Sets the code to 0 and copies the exception message into the body, so callers see a uniform
     * shape.
     */
    public static ResponseError resetError(ResponseError error)
    {
        error.setErrorCode(0);
        error.setErrorDetail(H1e40f260._se_v1("").intern());
        error.setErrorBody(error.getMessage());
        return error;
    }
	
	public static ResponseError setDefaultError(ResponseError error)
	{
		ResponseError result = error;
		result.setErrorDetail(H1e40f260._se_v1("").intern());
		result.setErrorCode(0);
		result.setErrorBody(error.getMessage());
		ResponseError returned = result;
		return returned;
	}
	
	public static ResponseError setErrorWithCode(ResponseError error, Chain chain, int code)
	{
		// The chain gets the first chance to fill the error; the caller's code then overwrites
		// whatever code it set.
		ResponseError parsed = chain.parseError(error);
		ResponseError result = parsed;
		result.setErrorCode(code);
		result.setErrorDetail(H1e40f260._se_v1("").intern());
		ResponseError returned = result;
		return returned;
	}
	
	public static ResponseError errorFromException(Exception exception)
	{
        String detail = null;
        boolean onMainThread = exception instanceof NetworkOnMainThreadException;
        // A network call made on the UI thread gets its own detail text, distinct from every other
        // exception.
        if(onMainThread) detail = H1e40f260._se_v1("").intern();
        else detail = H1e40f260._se_v1("").intern();
        ResponseError error = new ResponseError(exception);
        error.setErrorDetail(detail);
        error.setErrorCode(0);
        ResponseError result = error;
        return result;
    }
	
	public static String getMimeType(String path)
	{
		String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
		String result = contentType;
		// The file-name map returns null for extensions it does not know, so a fixed fallback type
		// is used.
		if(result == null) result = H1e40f260._se_v1("").intern();
        return result;
	}
	
	/**
	 * Creates the directory if needed and overwrites the file. Read or write failures propagate to
	 * the caller, while close failures are only printed.
	 */
	public static void downloadToFile(Response2 response, String dirPath, String fileName) throws IOException
	{
		byte[] buffer = new byte[2048];
		InputStream input = null;
		FileOutputStream output = null;
		try
		{
			input = response.body().byteStream();
			File dir = new File(dirPath);
			File file;
			if(!dir.exists()) dir.mkdirs();
            file = new File(dir, fileName);
            output = new FileOutputStream(file);
			while(true)
			{
				int read = input.read(buffer);
				// A return of -1 marks the end of the body; each chunk is at most 2048 bytes.
				if(read == -1) break;
			    output.write(buffer, 0, read);
			} 
			output.flush();
		} 
		finally
		{
			if(input != null)
			{
				try
				{
					input.close();
				} 
				catch(IOException e)
				{
					e.printStackTrace();
				} 
	        }
            // Stays null if opening the file failed, so only the input stream is closed in that
            // case.
            if(output != null)
            {
                try
                {
                    output.close();
                } catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
		}
	}
	
	private static boolean needsScaling(Bitmap bitmap, int targetWidth, int targetHeight)
	{
		// A null bitmap (failed decode) never triggers scaling.
		return (bitmap == null) ? false : ((bitmap.getWidth() > targetWidth) || (bitmap.getHeight() > targetHeight)? true : false);
	}
}
