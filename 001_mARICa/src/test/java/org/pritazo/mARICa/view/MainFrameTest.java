/*
 * Opens the main window through Main.main and drives it as a user would, checking the game that
 * results. Controls are found by type and position with Gui and set on the event thread; clicks
 * that may open a modal wizard page go through Gui.click, and each wizard step waits for its
 * window by title. The game runs on its own thread, so each change is awaited by polling rather
 * than read at once. The after-method stops a running game, disposes all windows and turns logging
 * off.
 */
package org.pritazo.mARICa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.game.AbstractGameListener;
import org.pritazo.mARICa.game.Game;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.impl.Board;
import org.pritazo.mARICa.model.impl.players.AIAlphaBetaPlayer;

/**
 * Drives the main window as a user does: the combo boxes, the Start button, the wizard and the
 * pots.
 */
public class MainFrameTest {
	/**
	 * Item indexes in each player combo box, which has 3 items.
	 */
	private static final int MAN = 0, COMPUTER = 1, NETWORK = 2;

	/**
	 * The showing main window from the last open call; null if none showed.
	 */
	private MainFrame myFrame;

	private void open(String... args) {
		Main.main(args);
		// The main window is found among all frames; the last showing one is kept.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame && f.isShowing()) {
				myFrame = (MainFrame) f;
			}
		}
	}

	@After
	public void closeWindows() throws Exception {
		// The Start button's action stops a running game, so a game still going is ended the same
		// way before windows close.
		if (myFrame != null && myFrame.myButtonPanel.isGameNow) {
			myFrame.myButtonPanel.actionsButton();
		}
		Gui.closeAll();
		// open("log") turns logging on in the shared Logger, which would otherwise carry into
		// later tests.
		Logger.getInctanse().setLog(false);
	}

	private JButton startButton() {
		// Only the Start button sits directly on the panel; the combo boxes' arrow buttons are
		// JButtons too, but nested deeper.
		for (JButton b : Gui.all(myFrame.myButtonPanel, JButton.class)) {
			if (b.getParent() == myFrame.myButtonPanel) {
				return b;
			}
		}
		throw new AssertionError();
	}

	private boolean showsStart() {
		// The Start button swaps its icon during a game; an ImageIcon loaded from a URL has that
		// URL as its description, so the file name tells which icon is shown.
		return ((ImageIcon) startButton().getIcon()).getDescription().endsWith("images/start.png");
	}

	/** Chooses the player kinds and presses Start; the wizard is left open. */
	private void pressStart(final int down, final int up) throws Exception {
		@SuppressWarnings("rawtypes")
		final List<JComboBox> combos = Gui.all(myFrame.myButtonPanel, JComboBox.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				combos.get(0).setSelectedIndex(up);
				combos.get(1).setSelectedIndex(down);
			}
		});
		// Start opens the modal settings window, so the click must not wait for it.
		Gui.click(startButton());
	}

	private Game startLocalGame(int down, int up) throws Exception {
		pressStart(down, up);
		// With two local men the settings page has OK directly.
		return okAndPlay(Gui.window("Настройки игры"));
	}

	/** Presses Start and goes on from the settings to the wizard page with this title. */
	private Window secondPage(int down, int up, String title) throws Exception {
		pressStart(down, up);
		Gui.click(Gui.button(Gui.window("Настройки игры"), "далее"));
		return Gui.window(title);
	}

	/** Presses OK on the wizard's last page and waits until the game runs. */
	private Game okAndPlay(Window lastPage) throws Exception {
		Gui.click(Gui.button(lastPage, "ок"));
		// The game starts after the wizard closes, so the flag is polled.
		waitFor("game started", new Callable<Boolean>() {
			public Boolean call() {
				return myFrame.myButtonPanel.isGameNow;
			}
		});
		return (Game) myFrame.myBoardPanel.getGame();
	}

	/**
	 * Pot labels are matched on seat and number; number 6 is the kalah of that seat.
	 */
	private PotLabel pot(ESeatPlayer seat, int number) {
		for (PotLabel p : Gui.all(myFrame.myBoardPanel, PotLabel.class)) {
			if (p.getSeat() == seat && p.getNumberPot() == number) {
				return p;
			}
		}
		throw new AssertionError();
	}

	private void clickPot(ESeatPlayer seat, int number) throws Exception {
		final PotLabel pot = pot(seat, number);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A synthetic single click at (5, 5), delivered on the event thread and handled
				// before invokeAndWait returns.
				pot.dispatchEvent(new MouseEvent(pot, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
			}
		});
	}

	private void waitFor(String what, Callable<Boolean> condition) throws Exception {
		Gui.waitFor(condition, what);
	}

	private void waitForTurn(final Game game, final ESeatPlayer seat) throws Exception {
		waitFor("turn of " + seat, new Callable<Boolean>() {
			public Boolean call() {
				// The current player can be null before the game thread first sets it.
				return game.getCurrentPlayer() != null && game.getCurrentPlayer().getSeat() == seat;
			}
		});
	}

	@Test
	public void startOpensTheBoardBetweenArrowsAndButtons() {
		// The log argument turns logging on.
		open("log");
		assertTrue(Logger.getInctanse().isLog());
		assertEquals("Bantumi / Калах", myFrame.getTitle());
		// 12 pots and 2 kalahs.
		assertEquals(14, Gui.all(myFrame.myBoardPanel, PotLabel.class).size());
		assertEquals(2, Gui.all(myFrame.myButtonPanel, JComboBox.class).size());
		assertEquals(3, Gui.all(myFrame.myButtonPanel, JComboBox.class).get(0).getItemCount());
		assertTrue(showsStart());
		assertTrue(myFrame.myArrowPanel.isShowing());
		// The board takes no clicks until a game starts.
		assertFalse(myFrame.myBoardPanel.isEnabled());
	}

	@Test
	public void f1WithFocusInTheComboBoxOpensTheRules() throws Exception {
		open();
		@SuppressWarnings("rawtypes")
		final JComboBox combo = Gui.all(myFrame.myButtonPanel, JComboBox.class).get(0);
		// Focus arrives asynchronously, so it is requested again on each poll until the combo box
		// owns it.
		waitFor("focus in the combo box", new Callable<Boolean>() {
			public Boolean call() {
				combo.requestFocus();
				return combo.isFocusOwner();
			}
		});
		// Robot posts a real F1 press and release to the focused combo box.
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_F1);
		robot.keyRelease(KeyEvent.VK_F1);
		Window rules = Gui.window("Правила  Bantumi ");
		assertTrue(Gui.texts(rules).contains("Bantumi"));
	}

	@Test
	public void localPlayersMoveInTurnUntilTheWinnerIsNamed() throws Exception {
		open();
		final Game game = startLocalGame(MAN, MAN);
		assertTrue(myFrame.myBoardPanel.isEnabled());
		assertFalse(showsStart());
		waitForTurn(game, ESeatPlayer.DOWN);
		// Four beans from DOWN's pot 2 end in its kalah, so the kalah gets 1 bean and pot 5 goes
		// from 4 to 5.
		clickPot(ESeatPlayer.DOWN, 2);
		final PotLabel kalahDown = pot(ESeatPlayer.DOWN, 6);
		waitFor("beans sown", new Callable<Boolean>() {
			public Boolean call() {
				return kalahDown.getCountBeans() == 1;
			}
		});
		assertEquals(0, pot(ESeatPlayer.DOWN, 2).getCountBeans());
		assertEquals(5, pot(ESeatPlayer.DOWN, 5).getCountBeans());
		// the last bean in the own kalah: the same player moves again, a click on the other row is ignored
		clickPot(ESeatPlayer.UP, 0);
		// a click while the hand still sows is not kept, so it is repeated until the extra turn takes it
		waitFor("the extra move", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				clickPot(ESeatPlayer.DOWN, 0);
				return game.getCurrentPlayer().getSeat() == ESeatPlayer.UP;
			}
		});
		// Pot 0's four beans went to pots 1 to 4, refilling pot 2 to 1; the last landed in pot 4,
		// not empty, so the turn passed to UP.
		assertEquals(Arrays.toString(new int[] {0, 5, 1, 6, 6, 5, 1, 4, 4, 4, 4, 4, 4, 0}),
				Arrays.toString(game.getBoard().getState()));

		((Board) game.getBoard()).setCountBeans(new int[] {1, 2, 3, 4, 5, 6, 1, 0, 0, 0, 0, 0, 1, 25});
		// The position set just before gives UP one bean in pot 5: it goes into UP's kalah, 26,
		// and empties UP's row; DOWN sweeps 21 into its kalah, 22, so UP is past 24 and wins.
		clickPot(ESeatPlayer.UP, 5);
		Window end = Gui.window("ПОБЕДА");
		assertTrue(Gui.texts(end).contains("Победил верхний игрок"));
		// After the win the Start icon is back and the board is off again.
		assertTrue(showsStart());
		assertFalse(myFrame.myBoardPanel.isEnabled());
	}

	@Test
	public void stopEndsTheGame() throws Exception {
		open();
		final Game game = startLocalGame(MAN, MAN);
		// Start during a game acts as stop; the game is a thread, so its end is awaited with
		// isAlive.
		Gui.click(startButton());
		waitFor("game thread ended", new Callable<Boolean>() {
			public Boolean call() {
				return !game.isAlive();
			}
		});
		assertTrue(showsStart());
		assertFalse(myFrame.myButtonPanel.isGameNow);
		assertFalse(myFrame.myBoardPanel.isEnabled());
	}

	@Test
	public void computerAnswersTheMoveOfTheMan() throws Exception {
		open();
		Window aiPage = secondPage(MAN, COMPUTER, "Установки игрока Компьютер");
		// With one computer the page has a single level combo box.
		assertEquals(1, Gui.all(aiPage, JComboBox.class).size());
		final Game game = okAndPlay(aiPage);
		assertTrue(game.getPlayer2() instanceof AIAlphaBetaPlayer);
		// Records the seat on turn at each stopTime notification; a copy-on-write list lets the
		// game thread add while the test thread reads.
		final List<ESeatPlayer> movers = new CopyOnWriteArrayList<ESeatPlayer>();
		game.addListener(new AbstractGameListener() {
			public void stopTime() {
				movers.add(game.getCurrentPlayer().getSeat());
			}
		});
		waitForTurn(game, ESeatPlayer.DOWN);
		// Pot 5's four beans reach the kalah and UP's first three pots, so the turn passes to UP.
		clickPot(ESeatPlayer.DOWN, 5);
		waitForTurn(game, ESeatPlayer.UP);
		final int[] afterMan = game.getBoard().getState();
		// a click while the computer is on turn is not kept for the man's next turn
		clickPot(ESeatPlayer.DOWN, 5);
		// The discarded click leaves the turn with the computer.
		assertEquals(ESeatPlayer.UP, game.getCurrentPlayer().getSeat());
		waitForTurn(game, ESeatPlayer.DOWN);
		assertNotEquals(Arrays.toString(afterMan), Arrays.toString(game.getBoard().getState()));
		// After a pause the last recorded seat must still be UP, so no further move was recorded
		// for the man.
		Thread.sleep(1500);
		assertEquals(ESeatPlayer.UP, movers.get(movers.size() - 1));
	}

	@Test
	public void twoComputersPlayWithTheLevelsSetInTheWizard() throws Exception {
		open();
		Window aiPage = secondPage(COMPUTER, COMPUTER, "Установки игрока Компьютер");
		@SuppressWarnings("rawtypes")
		final List<JComboBox> levels = Gui.all(aiPage, JComboBox.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The page lists UP's level first: 3 goes to player 2, UP, and 1 to player 1,
				// DOWN, as the asserts below check.
				levels.get(0).setSelectedItem("3");
				levels.get(1).setSelectedItem("1");
			}
		});
		final Game game = okAndPlay(aiPage);
		assertEquals(1, ((AIAlphaBetaPlayer) game.getPlayer1()).getMaxLevel());
		assertEquals(3, ((AIAlphaBetaPlayer) game.getPlayer2()).getMaxLevel());
		// Both kalahs start empty, so a bean in either shows that moves have been made.
		waitFor("a computer moved", new Callable<Boolean>() {
			public Boolean call() {
				return game.getBoard().getCountInKalah1() + game.getBoard().getCountInKalah2() > 0;
			}
		});
	}

	@Test
	public void twoNetworkPlayersAreRefused() throws Exception {
		open();
		// Two network players are refused at once: an error window and no game.
		pressStart(NETWORK, NETWORK);
		Window error = Gui.window("Ошибка");
		assertTrue(Gui.texts(error).contains("Нельзя 2х игроков сделать сетевыми"));
		Gui.close(error);
		assertTrue(showsStart());
		assertNull(myFrame.myBoardPanel.getGame());
	}

	@Test
	public void networkPageRefusesEmptyFields() throws Exception {
		open();
		Window netPage = secondPage(MAN, NETWORK, "Установки Сетевого игрока");
		// OK with no connection type chosen gives an error.
		Gui.click(Gui.button(netPage, "ок"));
		Window error = Gui.window("Ошибка");
		assertTrue(Gui.texts(error).contains("Выберите тип подключения"));
		Gui.close(error);
		// With client mode picked but no host entered, a second error follows while the page stays
		// open.
		Gui.click(Gui.button(netPage, "Подключиться к серверу"));
		Gui.click(Gui.button(netPage, "ок"));
		error = Gui.window("Ошибка");
		assertTrue(Gui.texts(error).contains("Введите IP/hostname сервера"));
		Gui.close(error);
		assertTrue(netPage.isShowing());
		// Cancel closes the wizard and leaves the frame as before Start: no game and the board
		// off.
		Gui.click(Gui.button(netPage, "отмена"));
		waitFor("wizard closed", new Callable<Boolean>() {
			public Boolean call() {
				return !myFrame.myBoardPanel.isEnabled() && showsStart() && myFrame.myBoardPanel.getGame() == null;
			}
		});
	}
}
