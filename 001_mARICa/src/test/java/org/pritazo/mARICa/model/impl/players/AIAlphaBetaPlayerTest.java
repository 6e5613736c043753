/*
 * Tests the alpha-beta computer player against the board and against the plain AIPlayer it
 * extends. A search is run by calling getMove directly on the test thread, after which the choice
 * is read back through getChoose or the package-visible myBranchChoose. The comparisons set rand
 * false in both players, so only the search method differs between them. The last test instead
 * starts Game on its own thread and waits for its win notification.
 */
package org.pritazo.mARICa.model.impl.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.pritazo.mARICa.game.AbstractGameListener;
import org.pritazo.mARICa.game.Game;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.impl.Board;

public class AIAlphaBetaPlayerTest {

	@Test
	public void computerAnswersWithALegalPot() {
		Board board = new Board(6, 4);
		// DOWN has beans only in pots 2 and 5, so any other answer would be illegal.
		board.setCountBeans(new int[] {0, 0, 3, 0, 0, 1, 20, 2, 2, 2, 2, 2, 2, 12});
		Game game = new Game(board);
		AIAlphaBetaPlayer ai = new AIAlphaBetaPlayer(EKindPlayer.COMP, game, 3, true);
		// As player 1 the computer sits DOWN, the seat the legality check below uses.
		game.setPlayer1(ai);
		ai.getMove();
		assertTrue(ai.isReady());
		int pot = ai.getChoose();
		assertTrue("pot " + pot, board.canChoose(ESeatPlayer.DOWN, pot));
	}

	/**
	 * Positions reached by random legal moves, extra moves among them; cutoffs must not change the
	 * evaluation at the root nor the pots that reach it.
	 */
	@Test
	public void alphaBetaGivesTheSameRootEvaluationAsMinimax() {
		// A fixed seed gives the same 300 positions on every run, so a failure can be repeated.
		Random random = new Random(7);
		int positions = 0;
		while (positions < 300) {
			Board board = new Board(6, 4);
			ESeatPlayer seat = ESeatPlayer.DOWN;
			// Between 0 and 29 random moves; the loop also stops early when the game ends.
			int moves = random.nextInt(30);
			for (int i = 0; i < moves && !board.isFinishGame(); i++) {
				// The board is unfinished here, so the seat on turn is expected to have at least
				// one filled pot to pick from.
				List<Integer> legal = new ArrayList<Integer>();
				for (int pot = 0; pot < 6; pot++) {
					if (board.canChoose(seat, pot)) {
						legal.add(pot);
					}
				}
				// The seat changes only when choose returns false; true means the mover sows
				// again.
				if (!board.choose(seat, legal.get(random.nextInt(legal.size())))) {
					seat = (seat == ESeatPlayer.DOWN) ? ESeatPlayer.UP : ESeatPlayer.DOWN;
				}
			}
			// Finished positions are not counted, so the loop runs until 300 live ones are tested.
			if (board.isFinishGame()) {
				continue;
			}
			positions++;
			for (int level = 1; level <= 4; level++) {
				// Each player gets its own Game over the same board and searches for the seat on
				// turn, at depths 1 to 4.
				AIPlayer minimax = search(new AIPlayer(EKindPlayer.COMP, new Game(board), level, false), seat);
				AIPlayer alphaBeta = search(new AIAlphaBetaPlayer(EKindPlayer.COMP, new Game(board), level, false), seat);
				assertEquals("level " + level + " on " + java.util.Arrays.toString(board.getState()),
						minimax.myBranchChoose, alphaBeta.myBranchChoose);
			}
		}
	}

	/**
	 * Puts the player on the seat, runs its search on this thread and returns it so its chosen
	 * branch can be read.
	 */
	private AIPlayer search(AIPlayer player, ESeatPlayer seat) {
		player.setSeat(seat);
		player.getMove();
		return player;
	}

	/** Seats swapped as a network game agrees them: the computer then searches for its new seat. */
	@Test
	public void aComputerMovedToTheOtherSeatSearchesForIt() {
		Board board = new Board(6, 4);
		board.setCountBeans(new int[] {0, 0, 3, 0, 0, 1, 20, 2, 2, 2, 2, 2, 2, 12});
		Game game = new Game(board);
		// Created as player 1, so it starts DOWN.
		AIPlayer reversed = new AIAlphaBetaPlayer(EKindPlayer.COMP, game, 3, false);
		game.setPlayer1(reversed);
		game.setPlayer2(new LocalPlayer(EKindPlayer.HUMANLOC, game));
		// After the swap it sits UP; its result must match a fresh player seated UP on the same
		// board.
		game.reverseSeatPlayer();
		reversed.getMove();
		AIPlayer seated = search(new AIAlphaBetaPlayer(EKindPlayer.COMP, new Game(board), 3, false), ESeatPlayer.UP);
		assertEquals(ESeatPlayer.UP, reversed.getSeat());
		assertEquals(seated.myBranchChoose, reversed.myBranchChoose);
	}

	@Test
	public void twoComputersPlayAGameToTheEnd() throws InterruptedException {
		final Game game = new Game(new Board(6, 4));
		game.setPlayer1(new AIAlphaBetaPlayer(EKindPlayer.COMP, game, 3, false));
		game.setPlayer2(new AIAlphaBetaPlayer(EKindPlayer.COMP, game, 2, true));
		final CountDownLatch end = new CountDownLatch(1);
		// win is called once the game ends; the latch lets the test thread wait for it without
		// polling.
		game.addListener(new AbstractGameListener() {
			@Override
			public void win() {
				end.countDown();
			}
		});
		// start runs the game on its own thread, where the two computers move in turn.
		game.start();
		assertTrue(end.await(30, TimeUnit.SECONDS));
		assertTrue(game.isWin());
		assertNotNull(game.getWiner());
	}
}
