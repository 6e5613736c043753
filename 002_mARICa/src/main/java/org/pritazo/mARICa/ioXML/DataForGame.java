package org.pritazo.mARICa.ioXML;

import org.pritazo.mARICa.game.Point;
import org.pritazo.mARICa.model.IBoard;

/**
 * A maze as read from its file: the board, its stores, where the mole starts and the least number
 * of steps that solves it.
 */
public class DataForGame {

	private final IBoard myBoard;

	private final Point[] myStores;

	private final Point myStartPos;

	private final int myMinStep;

	public DataForGame(IBoard board, Point[] stores, Point startPos, int minStep) {
		myBoard = board;
		myStores = stores;
		myStartPos = startPos;
		myMinStep = minStep;
	}

	public IBoard getBoard() {
		return myBoard;
	}

	public Point[] getStores() {
		return myStores;
	}

	public Point getStartPos() {
		return myStartPos;
	}

	public int getMinStep() {
		return myMinStep;
	}
}
