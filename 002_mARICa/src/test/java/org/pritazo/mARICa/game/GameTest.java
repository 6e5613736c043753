/*
 * Tests the game rules on small mazes written as XML rows and read through Reader, as a maze file
 * would be. myBoard keeps the board of the last game made, so at() can inspect cells directly.
 * move() repeats the push-then-step order of an arrow key.
 */
package org.pritazo.mARICa.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.pritazo.mARICa.ioXML.DataForGame;
import org.pritazo.mARICa.ioXML.Reader;
import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IBox;
import org.pritazo.mARICa.model.IEntity;
import org.pritazo.mARICa.model.IFreeCell;

public class GameTest {

	private IBoard myBoard;

	private Game game(String... rows) {
		// minStep only has to parse; Game is not given it.
		StringBuilder xml = new StringBuilder("<board minStep=\"1\">");
		for (String row : rows) {
			xml.append("<row>").append(row).append("</row>");
		}
		xml.append("</board>");
		DataForGame data = new Reader(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)))
				.setBoardFromDoc();
		myBoard = data.getBoard();
		return new Game(myBoard, data.getStores(), data.getStartPos());
	}

	private IEntity at(int x, int y) {
		return ((IFreeCell) myBoard.getCell(x, y)).entity();
	}

	/** Moves as the window does on an arrow key. */
	private void move(Game game, Direction dir) {
		// A positive canGo means a pushable box lies ahead, so the box moves before the mole steps
		// into its cell.
		if (game.canGo(dir) > 0) {
			game.goBox(dir);
		}
		game.goMan(dir);
	}

	@Test
	public void canGoTellsAFreeCellABoxToPushAndABlockedWay() {
		Game game = game(
				"#######",
				"#  $$.#",
				"# $@ .#",
				"#  $ .#",
				"# .   #",
				"#######");
		// canGo gives 0 for a free cell, 1 for a box with space behind it and -1 for a wall or a
		// blocked box.
		assertEquals(0, game.canGo(Direction.RIGHT));
		assertEquals(1, game.canGo(Direction.LEFT));
		assertEquals(-1, game.canGo(Direction.UP));
		assertEquals(1, game.canGo(Direction.DOWN));
		move(game, Direction.LEFT);
		assertEquals(-1, game.canGo(Direction.LEFT));
		move(game, Direction.UP);
		assertEquals(-1, game.canGo(Direction.UP));
		// Right of (1,2) stand two boxes in a row, so that push is blocked.
		assertEquals(-1, game.canGo(Direction.RIGHT));
	}

	@Test
	public void pushingTheLastBoxOntoItsStoreWinsTheMaze() {
		Game game = game(
				"######",
				"#@$ .#",
				"#    #",
				"######");
		assertFalse(game.isAllBoxOnStore());
		// The first push leaves the box on floor at (1,3) and goBox returns false; the second
		// reaches the store at (1,4) and returns true.
		assertFalse(game.goBox(Direction.RIGHT));
		game.goMan(Direction.RIGHT);
		assertFalse(game.isAllBoxOnStore());
		assertTrue(game.goBox(Direction.RIGHT));
		game.goMan(Direction.RIGHT);
		assertTrue(game.isAllBoxOnStore());
		assertTrue(at(1, 4) instanceof IBox);
		assertEquals(2, game.getCountStep());
	}

	@Test
	public void undoAndRedoOfAPushMoveTheBoxToo() {
		Game game = game(
				"######",
				"#@$ .#",
				"#    #",
				"######");
		assertFalse(game.canUndo());
		move(game, Direction.RIGHT);
		assertTrue(game.canUndo());
		assertFalse(game.canRedo());
		assertTrue(game.unDo());
		assertTrue(at(1, 1) != null && !(at(1, 1) instanceof IBox));
		assertTrue(at(1, 2) instanceof IBox);
		assertNull(at(1, 3));
		// Only one move was made, so a second undo has nothing left and returns false.
		assertFalse(game.unDo());
		assertTrue(game.canRedo());
		assertTrue(game.reDo());
		assertNull(at(1, 1));
		assertTrue(at(1, 3) instanceof IBox);
		assertFalse(game.reDo());
		// The move, the undo and the redo each count one step.
		assertEquals(3, game.getCountStep());
	}

	/** A plain step made after undoing a push must not be taken for a push. */
	@Test
	public void stepAfterAnUndonePushIsUndoneAndRedoneWithoutABox() {
		Game game = game(
				"######",
				"#    #",
				"#@$ .#",
				"######");
		move(game, Direction.RIGHT);
		game.unDo();
		move(game, Direction.UP);
		assertTrue(game.unDo());
		assertTrue(at(2, 1) != null && !(at(2, 1) instanceof IBox));
		assertNull(at(1, 1));
		assertTrue(at(2, 2) instanceof IBox);
		assertTrue(game.reDo());
		assertTrue(at(1, 1) != null);
		assertNull(at(2, 1));
		assertTrue(at(2, 2) instanceof IBox);
		// The one redo restores the UP step; the undone push is not offered again.
		assertFalse(game.canRedo());
	}
}
