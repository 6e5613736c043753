/*
 * Checks the sowing rules of Board on hand-built positions, comparing the whole 14-cell state
 * after one choose call. Indices 0 to 5 are DOWN's pots and 6 its kalah; UP's pot n is index 7 + n
 * and 13 its kalah. choose returns true when the mover moves again.
 */
package org.pritazo.mARICa.model.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.pritazo.mARICa.model.ESeatPlayer;

public class BoardTest {

	/**
	 * The counts are given in state order, the order getState returns them in.
	 */
	private Board board(int... pots) {
		Board board = new Board(6, 4);
		board.setCountBeans(pots);
		return board;
	}

	@Test
	public void sowingSkipsTheOtherKalah() {
		// Ten beans from DOWN's pot 5 go to indices 6 through 12, seven beans, skip 13, and the
		// last three land in 0, 1 and 2.
		Board down = board(1, 1, 1, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 34);
		assertFalse(down.choose(ESeatPlayer.DOWN, 5));
		assertArrayEquals(new int[] {2, 2, 2, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 34}, down.getState());

		// Nine beans from UP's pot 5, index 12: one to 13, six to 0 through 5, index 6 skipped,
		// then two to 7 and 8.
		Board up = board(0, 0, 0, 0, 0, 1, 30, 0, 2, 0, 0, 0, 9, 6);
		assertFalse(up.choose(ESeatPlayer.UP, 5));
		assertArrayEquals(new int[] {1, 1, 1, 1, 1, 2, 30, 1, 3, 0, 0, 0, 0, 7}, up.getState());
	}

	@Test
	public void lastBeanInOwnKalahGivesAnExtraMove() {
		Board board = new Board(6, 4);
		// Four beans from pot 2 reach 3, 4, 5 and the kalah at 6.
		assertTrue(board.choose(ESeatPlayer.DOWN, 2));
		assertArrayEquals(new int[] {4, 4, 0, 5, 5, 5, 1, 4, 4, 4, 4, 4, 4, 0}, board.getState());
		// An empty pot can't be chosen, and choose on it gives false.
		assertFalse(board.canChoose(ESeatPlayer.DOWN, 2));
		assertFalse(board.choose(ESeatPlayer.DOWN, 2));
		// Pot numbers run 0 to 5, so 6, the kalah's place, is not a choice.
		assertFalse(board.canChoose(ESeatPlayer.UP, 6));
	}

	@Test
	public void lastBeanInOwnEmptyPotCapturesTheOppositePot() {
		// DOWN's single bean lands in empty pot 1; the 5 beans at the opposite index 11 and that
		// bean go to the kalah, giving 6.
		Board down = board(1, 0, 2, 2, 2, 2, 0, 3, 3, 3, 3, 5, 3, 19);
		assertFalse(down.choose(ESeatPlayer.DOWN, 0));
		assertArrayEquals(new int[] {0, 0, 2, 2, 2, 2, 6, 3, 3, 3, 3, 0, 3, 19}, down.getState());

		// UP's bean from index 7 lands in empty index 8; the opposite index 4 holds 7, so UP's
		// kalah gets 7 + 1 = 8.
		Board up = board(2, 2, 2, 2, 7, 2, 19, 1, 0, 3, 3, 3, 3, 0);
		assertFalse(up.choose(ESeatPlayer.UP, 0));
		assertArrayEquals(new int[] {2, 2, 2, 2, 0, 2, 19, 0, 0, 3, 3, 3, 3, 8}, up.getState());

		// Two beans go to 6 and 7; the last lands in an empty pot of UP's row, so nothing is
		// captured.
		Board landsOnOtherSide = board(1, 0, 0, 0, 0, 2, 0, 0, 4, 4, 4, 4, 4, 25);
		landsOnOtherSide.choose(ESeatPlayer.DOWN, 5);
		assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 1, 1, 4, 4, 4, 4, 4, 25}, landsOnOtherSide.getState());
	}

	@Test
	public void emptySideEndsTheGameAndTheOtherSideSweepsItsBeans() {
		// The last bean into DOWN's kalah makes 21 and empties DOWN's row; UP's 1 + 2 + 3 beans
		// are swept into its kalah, 21 + 6 = 27.
		Board board = board(0, 0, 0, 0, 0, 1, 20, 1, 2, 3, 0, 0, 0, 21);
		assertTrue(board.choose(ESeatPlayer.DOWN, 5));
		assertTrue(board.isFinishGame());
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 21, 0, 0, 0, 0, 0, 0, 27}, board.getState());

		// Here UP empties its own row, and DOWN's 3 remaining beans go to DOWN's kalah, 20 + 3 =
		// 23.
		Board upEmpty = board(3, 0, 0, 0, 0, 0, 20, 0, 0, 0, 0, 0, 1, 24);
		assertTrue(upEmpty.choose(ESeatPlayer.UP, 5));
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 23, 0, 0, 0, 0, 0, 0, 25}, upEmpty.getState());
	}
}
