package com.alvario.dragon;

/**
 * An RGBA colour, each channel 0 to 255, as an entity holds it.
 */
public class Color4 {

	public int r, g, b, a;

	public Color4(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

}
