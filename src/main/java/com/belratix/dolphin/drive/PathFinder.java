package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shortest paths over the board grid, moving between the four neighbours of a cell. Every cell is
 * blocked until setMap opens it.
 */
public class PathFinder {
	private static final int[] DX = {1, -1, 0, 0};
	private static final int[] DZ = {0, 0, 1, -1};
	private boolean[][] blocked;
	private int width;
	private int height;


	public void createMap(int w, int h) {
		width = w;
		height = h;
		blocked = new boolean[w][h];
		for (boolean[] column : blocked) {
			Arrays.fill(column, true);
		}
	}

	public void setMap(int x, int z, boolean blocked) {
		this.blocked[x][z] = blocked;
	}

	private boolean inside(int x, int z) {
		return x >= 0 && z >= 0 && x < width && z < height;
	}

	/**
	 * Breadth-first search from (fromX, fromZ) to (toX, toZ) through open cells; the start and the
	 * goal may themselves be blocked (a door, a shop, an animal). Returns the grid points from start
	 * to goal inclusive, or null when there is no path.
	 */
	public ArrayList<Vertex> findPath(int fromX, int fromZ, int toX, int toZ) {
		if (!inside(fromX, fromZ) || !inside(toX, toZ)) {
			return null;
		}
		int start = fromX * height + fromZ;
		int goal = toX * height + toZ;
		int[] previous = new int[width * height];
		Arrays.fill(previous, -1);
		previous[start] = start;
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		queue.add(start);
		while (!queue.isEmpty()) {
			int c = queue.poll();
			if (c == goal) {
				ArrayList<Vertex> path = new ArrayList<Vertex>();
				for (int p = goal; ; p = previous[p]) {
					path.add(0, Vertex.make(p / height, 0, p % height));
					if (p == start) {
						return path;
					}
				}
			}
			for (int d = 0; d < 4; d++) {
				int x = c / height + DX[d];
				int z = c % height + DZ[d];
				int n = x * height + z;
				if (inside(x, z) && previous[n] < 0 && (!blocked[x][z] || n == goal)) {
					previous[n] = c;
					queue.add(n);
				}
			}
		}
		return null;
	}
}
