package org.pritazo.mARICa.game;

/**
 * A cell of the board: x is the row, y the column.
 */
public class Point {

	public int x;

	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
