/*
 * A mutable pair of integers with value equality, so two points with the same x and y match as
 * keys in hash sets and maps.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * A point of the pattern grid: a cell index (x, y) or a pixel position.
 */
public class Point {

	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point other) {
		this(other.x, other.y);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	/**
	 * (1, 2) and (0, 33) both hash to 33, and equals still tells them apart.
	 */
	@Override
	public int hashCode() {
		return 31 * x + y;
	}
}
