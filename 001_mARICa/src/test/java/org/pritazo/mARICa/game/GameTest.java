/*
 * Checks how Game decides the end of a match from the two kalahs of a 6-pot, 4-bean board, 48
 * beans in all: a side past 24 wins, and 24 each is a finished game with no winner.
 */
package org.pritazo.mARICa.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.pritazo.mARICa.model.impl.Board;

public class GameTest {

	/**
	 * Index 6 is the DOWN kalah and 13 the UP kalah; the rest of the 48 beans go to pot 0 so the
	 * total stays whole.
	 */
	private Game game(int kalah1, int kalah2) {
		Board board = new Board(6, 4);
		int[] pots = new int[14];
		pots[6] = kalah1;
		pots[13] = kalah2;
		pots[0] = 48 - kalah1 - kalah2;
		board.setCountBeans(pots);
		return new Game(board);
	}

	@Test
	public void gameIsWonPastHalfOfTheBeansOrDrawnAtExactlyHalf() {
		// 24 against 20 leaves 4 beans in play and neither side past half, so the game goes on.
		assertFalse(game(24, 20).isWin());
		assertTrue(game(25, 0).isWin());
		assertEquals(EKindWins.WINDOWN, game(25, 0).getWiner());
		assertTrue(game(3, 25).isWin());
		assertEquals(EKindWins.WINUP, game(3, 25).getWiner());
		assertTrue(game(24, 24).isWin());
		assertEquals(EKindWins.NOWINNER, game(24, 24).getWiner());
		assertEquals("Победил нижний игрок", EKindWins.WINDOWN.toString());
	}
}
