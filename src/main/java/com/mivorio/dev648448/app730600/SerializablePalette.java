/*
 * Java serialization for a palette held in a transient field. writeObject stores a count followed
 * by rgb and population pairs, and readObject reads them back in the same order. For example, two
 * swatches are written as five ints: 2, then rgb and population for each.
 */
package com.mivorio.dev648448.app730600;

import android.support.v7.graphics.Palette;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A palette written as its swatches (colour and population each), and rebuilt from them with
 * PaletteStreamDecoder's targets.
 */
final class SerializablePalette implements Serializable {
	private static final long serialVersionUID = 1L;

	transient Palette palette;

	SerializablePalette(final Palette palette) {
		this.palette = palette;
	}

	private void writeObject(final ObjectOutputStream out) throws IOException {
		final List<Palette.Swatch> swatches = palette.getSwatches();
		out.writeInt(swatches.size());
		for (final Palette.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
	}

	private void readObject(final ObjectInputStream in) throws IOException {
		final int count = in.readInt();
		final List<Palette.Swatch> swatches = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			// Java evaluates the arguments left to right, so rgb is read before population,
			// matching the write order.
			swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
		}
		// A builder made from swatches has no targets: give it PaletteStreamDecoder's, so each selects as before.
		palette = PaletteTargets.addTo(new Palette.Builder(swatches)).generate();
	}
}
