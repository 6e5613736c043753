/*
 * Holds the maze as a grid of cells and judges it playable by counting moles, boxes and stores
 * over the free cells.
 */
package org.pritazo.mARICa.model.impl;

import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IBox;
import org.pritazo.mARICa.model.ICell;
import org.pritazo.mARICa.model.IFreeCell;

public class Board implements IBoard {

	/**
	 * Rows of equal length: myCells[x][y] is the cell in row x and column y.
	 */
	private final ICell[][] myCells;

	public Board(ICell[][] cells) {
		myCells = cells;
	}

	public ICell getCell(int x, int y) {
		return myCells[x][y];
	}

	public int getHeight() {
		return myCells.length;
	}

	public int getWidth() {
		// An empty grid has no first row, so its width is zero.
		return myCells.length == 0 ? 0 : myCells[0].length;
	}

	public boolean isValid() {
		int countMoles = 0;
		int countBoxes = 0;
		int countStores = 0;
		for (ICell[] row : myCells) {
			for (ICell cell : row) {
				if (cell instanceof IFreeCell) {
					IFreeCell free = (IFreeCell) cell;
					// A box on a store counts both as a box and as a store.
					if (free.isStore()) {
						countStores++;
					}
					if (free.entity() instanceof IBox) {
						countBoxes++;
					} else if (free.entity() != null) {
						countMoles++;
					}
				}
			}
		}
		return countMoles == 1 && countBoxes > 0 && countBoxes == countStores;
	}
}
