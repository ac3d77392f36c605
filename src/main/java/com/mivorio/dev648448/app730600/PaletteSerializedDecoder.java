/*
 * A Glide decoder that rebuilds a Palette from a stream holding one Java-serialized
 * SerializablePalette object, the form PaletteSerializedEncoder writes. The width and height
 * arguments are ignored.
 */
package com.mivorio.dev648448.app730600;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteSerializedDecoder implements com.bumptech.glide.load.ResourceDecoder {

	private static Resource<Palette> deserializePalette(final InputStream is) throws IOException {
		final Resource<Palette> result;
		// Any failure here, including a stream that holds a different class and fails the cast, is
		// rethrown as an IOException that keeps the cause.
		try {
			SerializablePalette serializablePalette;
			serializablePalette = (SerializablePalette) new ObjectInputStream(is).readObject();
			result = new SimpleResource<>(serializablePalette.palette);
		} catch (final Exception ex) {
			throw new IOException("Cannot read palette", ex);
		}
		return result;
	}

	@Override
	public final Resource decode(final Object source, final int width, final int height) throws IOException {
		return deserializePalette((InputStream) source);
	}

	@Override
	public final String getId() {
		// The simple class name serves as the id Glide uses to tell this decoder apart.
		return PaletteSerializedDecoder.class.getSimpleName();
	}

}
