/*
 * Stand-in for Shaven Puppy's jglib, which no registry serves: an int x, y, z vector in 16.16
 * fixed point, with only the members the game calls.
 */
package com.shavenpuppy.jglib.vector;

public class Vector3i {

	private int x, y, z;

	public Vector3i() {
	}

	public Vector3i(int x, int y, int z) {
		set(x, y, z);
	}

	public Vector3i(Vector3i v) {
		set(v);
	}

	public Vector3i set(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3i set(Vector3i v) {
		return set(v.x, v.y, v.z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Vector3i translate(int dx, int dy, int dz) {
		return set(x + dx, y + dy, z + dz);
	}

	/**
	 * The length in 16.16; worked out in double so that no component can overflow.
	 */
	private double exactLength() {
		return Math.sqrt((double) x * x + (double) y * y + (double) z * z);
	}

	public int length() {
		return (int) exactLength();
	}

	/**
	 * Scales to length 1.0 (65536); a zero vector stays zero.
	 */
	public Vector3i normalize() {
		double length = exactLength();
		if (length == 0) {
			return this;
		}
		return set((int) (x * 65536.0 / length), (int) (y * 65536.0 / length), (int) (z * 65536.0 / length));
	}

	/**
	 * Multiplies by f / 65536.
	 */
	public Vector3i scale(int f) {
		return set((int) (((long) x * f) >> 16), (int) (((long) y * f) >> 16), (int) (((long) z * f) >> 16));
	}

	/**
	 * dest becomes this vector turned 90 degrees counter-clockwise: (-y, x).
	 */
	public Vector3i leftPerpendicular(Vector3i dest) {
		return dest.set(-y, x, z);
	}

	public static Vector3i add(Vector3i a, Vector3i b, Vector3i dest) {
		return dest.set(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public static Vector3i sub(Vector3i a, Vector3i b, Vector3i dest) {
		return dest.set(a.x - b.x, a.y - b.y, a.z - b.z);
	}
}
