/*
 * A Glide encoder that writes a zero marker byte and then the palette through the wrapped encoder.
 * This produces the layout PaletteStreamDecoder recognizes as a cached palette rather than image
 * bytes.
 */
package com.mivorio.dev648448.app730600;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteStreamEncoder implements com.bumptech.glide.load.ResourceEncoder {
	private final com.bumptech.glide.load.ResourceEncoder<Palette> paletteEncoder;

	public PaletteStreamEncoder(final com.bumptech.glide.load.ResourceEncoder<Palette> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	private boolean encodePalette(final Resource<Palette> palette, final OutputStream os) {
		boolean result = true;
		try {
			// The marker must come first, because the decoder peeks at this byte to choose between
			// image and palette decoding.
			os.write(0);
			result = paletteEncoder.encode(palette, os);
		} catch (final IOException ex) {
			// A failed marker write reports false instead of throwing; the wrapped encoder's own
			// result is returned otherwise.
			result = false;
		}
		return result;
	}

	@Override
	public final String getId() {
		return PaletteStreamEncoder.class.getSimpleName();
	}

	@Override
	public final boolean encode(final Object data, final OutputStream os) {
		return encodePalette((Resource<Palette>) data, os);
	}
}
