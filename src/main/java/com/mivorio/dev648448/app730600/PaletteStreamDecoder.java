/*
 * A Glide decoder that reads either an image or a cached palette from one stream, and tells them
 * apart by the first byte. Zero marks a palette written by PaletteStreamEncoder; any other value
 * is treated as image data. Image data goes to the bitmap decoder, and a Palette is then generated
 * from the bitmap. A palette skips the marker byte and goes to the palette decoder.
 */
package com.mivorio.dev648448.app730600;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements com.bumptech.glide.load.ResourceDecoder {
	private final com.bumptech.glide.load.ResourceDecoder<InputStream, Palette> paletteDecoder;
	private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteStreamDecoder(final com.bumptech.glide.load.ResourceDecoder<InputStream, Palette> paletteDecoder, final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	/**
	 * The width and height pass unchanged to whichever inner decoder is used.
	 */
	private Resource<Palette> decodePalette(final InputStream source, final int width, final int height) throws IOException {
		final Resource<Palette> result;
		final InputStream stream;
		if (source.markSupported()) {
			stream = source;
		} else {
			// Buffering adds mark support, so the first byte can be peeked and pushed back.
			stream = new BufferedInputStream(source);
		}
		boolean isBitmap = false;
		if (stream.markSupported()) {
			// mark(1) is enough to undo the single peeked byte, so the bitmap decoder reads the
			// image from its first byte. An empty stream reads -1, which is not zero, so it goes
			// to the bitmap path.
			stream.mark(1);
			isBitmap = stream.read() != 0;
			stream.reset();
		} else {
			throw new IllegalArgumentException("Cannot peek");
		}
		if (isBitmap) {
			final Resource<Bitmap> bitmapResource = bitmapDecoder.decode(stream, width, height);
			if (bitmapResource == null) {
				// The image could not be decoded; null tells Glide the load failed.
				return null;
			}
			try {
				Palette.Builder builder = PaletteTargets.addTo(new Palette.Builder(bitmapResource.get()));
				Palette palette = builder.generate();
				// An empty swatch list triggers one retry with every filter removed, letting
				// colors the default filters reject still form swatches. If the retry is empty
				// too, the empty palette is still returned.
				if (palette.getSwatches().isEmpty()) {
					// Retry from a fresh builder with its list cleared
					builder = PaletteTargets.addTo(new Palette.Builder(bitmapResource.get()));
					builder.clearFilters();
					palette = builder.generate();
				}
				result = new SimpleResource<>(palette);
			} finally {
				// The bitmap is needed only to build the palette, so its resource is released in
				// every case, including when generation throws.
				bitmapResource.recycle();
			}
		} else {
			// This read consumes the zero marker, so the palette decoder starts at the serialized
			// data.
			final int magic = stream.read();
			if (magic == 0) {
				result = paletteDecoder.decode(stream, width, height);
			} else {
				throw new IOException("Cannot read palette magic.");
			}
		}
		return result;
	}

	@Override
	public final Resource decode(final Object source, final int width, final int height) throws IOException {
		// The source must be an InputStream; any other type fails the cast with a
		// ClassCastException.
		return decodePalette((InputStream) source, width, height);
	}

	@Override
	public final String getId() {
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
