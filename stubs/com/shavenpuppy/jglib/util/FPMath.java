/*
 * Stand-in for Shaven Puppy's jglib, which no registry serves: 16.16 fixed point conversions.
 */
package com.shavenpuppy.jglib.util;

public final class FPMath {

	private FPMath() {
	}

	public static int fpValue(int i) {
		return i << 16;
	}

	public static int intValue(int fp) {
		return fp >> 16;
	}

	public static float floatValue(int fp) {
		return fp / 65536f;
	}
}
