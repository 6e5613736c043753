package org.pritazo.mARICa.model;

/**
 * The maze: a rectangle of cells.
 */
public interface IBoard {

	/**
	 * @param x - the row, below getHeight()
	 * @param y - the column, below getWidth()
	 */
	ICell getCell(int x, int y);

	int getHeight();

	int getWidth();

	/**
	 * @return true if the board can be played: one mole, at least one box, as many boxes as
	 *         stores
	 */
	boolean isValid();
}
