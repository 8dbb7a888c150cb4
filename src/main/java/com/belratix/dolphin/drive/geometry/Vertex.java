package com.belratix.dolphin.drive.geometry;

public class Vertex {
	public float x;
	public float y;
	public float z;
	public static Vertex make(float x, float y, float z) {
		return null;
	}
	public static Vertex make(Vertex v) {
		return null;
	}
	public static Vertex make() {
		return null;
	}
	public Vertex setAndReturn(float x, float y, float z) {
		return null;
	}
	public Vertex add(Vertex v) {
		return null;
	}
}
