/*
 * A Glide encoder that writes a Palette as one Java-serialized SerializablePalette object. A
 * failed write returns false instead of throwing.
 */
package com.mivorio.dev648448.app730600;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializedEncoder implements com.bumptech.glide.load.ResourceEncoder {

	private static boolean serializePalette(final Resource<Palette> palette, final OutputStream os) {
		final SerializablePalette serializablePalette = new SerializablePalette(palette.get());
		boolean result;
		try {
			// The ObjectOutputStream is flushed but not closed, which leaves the caller's stream
			// open.
			final ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(serializablePalette);
			oos.flush();
			result = true;
		} catch (final IOException ex) {
			// Only IOException is caught, so the failure is reported through the boolean result.
			result = false;
		}
		return result;
	}

	@Override
	public final String getId() {
		return PaletteSerializedEncoder.class.getSimpleName();
	}

	@Override
	public final boolean encode(final Object data, final OutputStream os) {
		return serializePalette((Resource<Palette>) data, os);
	}
}
