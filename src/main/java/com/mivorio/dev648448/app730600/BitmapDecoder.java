/*
 * Decodes a bitmap from a stream in two passes. The first pass reads only the image dimensions.
 * The second decodes the pixels with a power-of-two sample size, chosen so that neither side
 * exceeds a limit. The limit is 1024 pixels per side, unless maxWidth or maxHeight sets a smaller
 * positive value.
 */
package com.mivorio.dev648448.app730600;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {
	
	/**
	 * Optional caps on decoded size. Zero or less means the 1024 default applies, and values above
	 * 1024 have no effect because only smaller caps replace the requested size.
	 */
	static int maxWidth;
	static int maxHeight;
	
	private static int calculateInSampleSize(final BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		final int maxImageSize = 1024;

		final int reqW = BitmapDecoder.maxWidth > 0? BitmapDecoder.maxWidth : maxImageSize;
		final int reqH = BitmapDecoder.maxHeight> 0? BitmapDecoder.maxHeight : maxImageSize;

		if (maxImageSize > reqW) {
			reqWidth = reqW;
		}
		if (maxImageSize > reqH) {
			reqHeight = reqH;
		}
		
		// Example: a 4000x3000 image with no caps tries 1, then 2, then 4. At 4 the sides are 1000
		// and 750, both within 1024, so inSampleSize is 4. An image already within bounds keeps 1.
		if (height > reqHeight || width > reqWidth) {
			while ((height / inSampleSize) > reqHeight
					|| (width / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeSampled(final InputStream is) {
		Bitmap result;
		final int maxImageSize = 1024;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the dimensions. The stream is marked first, and buffered when it has no mark
		// support, so the second decode starts again at the header.
		final InputStream stream = is.markSupported() ? is : new BufferedInputStream(is);
		stream.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(stream, null, options);
		// Both requested sides start at 1024, and calculateInSampleSize lowers them to maxWidth or
		// maxHeight when those are smaller.
		options.inSampleSize = calculateInSampleSize(options, maxImageSize, maxImageSize);
		options.inJustDecodeBounds = false;
		try { stream.reset(); } catch (final IOException ex) { /* ignore */ }
		result = BitmapFactory.decodeStream(stream, null, options);
		return result;
	}

}
