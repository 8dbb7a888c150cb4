package com.belratix.dolphin.drive.geometry;

/**
 * A point or offset in the world; x and z are grid cells on the board plane, y is the height.
 */
public class Vertex {
	public float x;
	public float y;
	public float z;

	public static Vertex make(float x, float y, float z) {
		return new Vertex().setAndReturn(x, y, z);
	}

	public static Vertex make(Vertex v) {
		return make(v.x, v.y, v.z);
	}

	public static Vertex make() {
		return new Vertex();
	}

	/**
	 * Sets this vertex and returns it, so one vertex can be reused for several calls.
	 */
	public Vertex setAndReturn(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	/**
	 * Returns a new vertex, the sum of this one and v; this one is left as it is.
	 */
	public Vertex add(Vertex v) {
		return make(x + v.x, y + v.y, z + v.z);
	}
}
