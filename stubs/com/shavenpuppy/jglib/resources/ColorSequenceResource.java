/*
 * Stand-in for Shaven Puppy's jglib, which no registry serves: a sequence of RGBA colours, each
 * held some ticks, that after its last entry either holds that colour or starts again.
 */
package com.shavenpuppy.jglib.resources;

import com.shavenpuppy.jglib.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorSequenceResource {

	private final boolean loop;
	/** Each entry is red, green, blue, alpha and the ticks it is held. */
	private final List<int[]> entries = new ArrayList<int[]>();
	private int length;

	public ColorSequenceResource(boolean loop) {
		this.loop = loop;
	}

	public void add(int red, int green, int blue, int alpha, int ticks) {
		if (ticks <= 0) {
			throw new IllegalArgumentException("A colour must be held at least one tick");
		}
		entries.add(new int[] {red, green, blue, alpha, ticks});
		length += ticks;
	}

	/**
	 * Fills dest with the colour at that tick and returns it.
	 */
	public Color getColor(int tick, Color dest) {
		if (loop) {
			tick %= length;
		}
		int[] entry = null;
		for (int i = 0; i < entries.size(); i++) {
			entry = entries.get(i);
			if (tick < entry[4]) {
				break;
			}
			tick -= entry[4];
		}
		return dest.set(entry[0], entry[1], entry[2], entry[3]);
	}
}
