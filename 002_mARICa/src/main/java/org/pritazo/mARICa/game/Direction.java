package org.pritazo.mARICa.game;

/**
 * Direction of a move on the board.
 */
public enum Direction {
	
	/**
	 * LEFT and RIGHT change the column y, UP and DOWN the row x.
	 */
	LEFT, RIGHT, UP, DOWN;

}
