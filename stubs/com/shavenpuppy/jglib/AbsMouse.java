/*
 * Stand-in for Shaven Puppy's jglib, which no registry serves: an absolute pointer over the view,
 * built on the grabbed LWJGL Mouse's movement. Pixels, origin bottom left.
 */
package com.shavenpuppy.jglib;

import org.lwjgl.input.Mouse;

public final class AbsMouse {

	private static int width, height, x, y;

	private AbsMouse() {
	}

	public static void setSize(int w, int h) {
		width = w;
		height = h;
	}

	public static void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
	}

	/**
	 * Adds the mouse's movement since the last poll and keeps the pointer inside the size.
	 */
	public static void poll() {
		x = Math.max(0, Math.min(width - 1, x + Mouse.getDX()));
		y = Math.max(0, Math.min(height - 1, y + Mouse.getDY()));
	}

	public static int getX() {
		return x;
	}

	public static int getY() {
		return y;
	}
}
