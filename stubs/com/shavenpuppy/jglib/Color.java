/*
 * Stand-in for Shaven Puppy's jglib, which no registry serves: an RGBA colour, each channel 0 to
 * 255.
 */
package com.shavenpuppy.jglib;

public class Color {

	private int red, green, blue, alpha;

	public Color set(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		return this;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	public int getAlpha() {
		return alpha;
	}
}
