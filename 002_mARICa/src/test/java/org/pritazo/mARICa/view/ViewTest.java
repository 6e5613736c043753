/*
 * Before each test, starts the real window with no scores.dat and waits for it to take focus;
 * after each test, disposes of every window. Tests read the board through reflection and the step
 * count from a label. Input goes in as Robot keys, mouse clicks or tasks queued on the event
 * thread. Because a move or click may open a modal dialog, checks first wait for that dialog or
 * for the event thread to go idle.
 */
package org.pritazo.mARICa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.pritazo.mARICa.ioXML.Reader;
import org.pritazo.mARICa.ioXML.Score;
import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IBox;
import org.pritazo.mARICa.model.IEntity;
import org.pritazo.mARICa.model.IFreeCell;

/**
 * Drives the window as a user does: arrow keys, shortcuts, menus and dialogs. The tests run in
 * the build folder, where scores.dat is written.
 */
public class ViewTest {
	private static final String UNFINISHED = "Игра не закончена.";

	private View myView;

	@Before
	public void open() throws Exception {
		// With the file gone, the scores start from defaults.
		new File("scores.dat").delete();
		View.main(new String[0]);
		// main returns no handle on the window, so the showing View is looked up among all frames.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof View && f.isShowing()) {
				myView = (View) f;
			}
		}
		// Robot keys go to the focused window, so this waits up to 100 × 50 ms = 5 s for focus.
		for (int i = 0; !myView.isFocused() && i < 100; i++) {
			Gui.pause(50);
		}
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	private IBoard board() throws Exception {
		Field field = View.class.getDeclaredField("myBoard");
		field.setAccessible(true);
		return (IBoard) field.get(myView);
	}

	private IEntity at(int x, int y) throws Exception {
		return ((IFreeCell) board().getCell(x, y)).entity();
	}

	private boolean moleAt(int x, int y) throws Exception {
		return at(x, y) != null && !(at(x, y) instanceof IBox);
	}

	private String steps() {
		// The step count is taken from the second JLabel of the content pane, so reordering those
		// labels changes what this reads.
		return Gui.all(myView.getContentPane(), JLabel.class).get(1).getText();
	}

	/** Presses arrow keys, one letter each: L, R, U or D. */
	private void arrows(String moves) throws Exception {
		// with no window manager, a closed dialog leaves the focus nowhere: a click on the maze
		// gives it back
		if (!myView.isFocused()) {
			Gui.clickAt(myView.getContentPane());
		}
		for (int i = 0; !myView.isFocused() && i < 100; i++) {
			Gui.pause(50);
		}
		for (char c : moves.toCharArray()) {
			// Any letter other than L, R or U presses the down arrow.
			Gui.keys(c == 'L' ? KeyEvent.VK_LEFT : c == 'R' ? KeyEvent.VK_RIGHT : c == 'U' ? KeyEvent.VK_UP : KeyEvent.VK_DOWN);
		}
	}

	private void menu(String item) {
		Gui.click(Gui.menuItem(myView.getJMenuBar(), item));
	}

	/** Lets the event thread finish what it does, then waits until no dialog is left. */
	private void waitForNoDialog() throws Exception {
		// An empty task run through invokeAndWait returns only after every event queued before it
		// has been handled.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		for (int i = 0; Gui.dialogShowing() && i < 200; i++) {
			Gui.pause(50);
		}
		assertFalse(Gui.dialogShowing());
	}

	@Test
	public void startShowsTheDefaultMazeAndNoSteps() throws Exception {
		assertEquals("УМНЫЙ КРОТ", myView.getTitle());
		assertEquals("0", steps());
		assertEquals(7, board().getHeight());
		assertEquals(8, board().getWidth());
		assertTrue(moleAt(2, 4));
		assertTrue(myView.isFocused());
		assertFalse(Gui.all(myView.getContentPane(), BoardPanel.class).get(0).isFocusable());
	}

	@Test
	public void arrowKeysMoveTheMoleAndPushOneBoxUpToTheWall() throws Exception {
		// The mole starts at (2,4); the second left pushes the box from (2,2) to (2,1), and the
		// third is stopped by the wall, leaving two steps.
		arrows("L");
		assertTrue(moleAt(2, 3));
		assertEquals("1", steps());
		arrows("L");
		assertTrue(moleAt(2, 2));
		assertTrue(at(2, 1) instanceof IBox);
		arrows("L");
		assertTrue(moleAt(2, 2));
		assertEquals("2", steps());
	}

	@Test
	public void undoAndRedoAreGreyedOutWhenThereIsNothingToUndoOrRedo() throws Exception {
		assertFalse(Gui.menuItem(myView.getJMenuBar(), "Отменить").isEnabled());
		assertFalse(Gui.menuItem(myView.getJMenuBar(), "Повторить").isEnabled());
		arrows("LL");
		assertTrue(Gui.menuItem(myView.getJMenuBar(), "Отменить").isEnabled());
		Gui.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
		assertTrue(moleAt(2, 3));
		assertTrue(at(2, 2) instanceof IBox);
		assertTrue(Gui.menuItem(myView.getJMenuBar(), "Повторить").isEnabled());
		Gui.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Y);
		assertTrue(moleAt(2, 2));
		assertTrue(at(2, 1) instanceof IBox);
		assertFalse(Gui.menuItem(myView.getJMenuBar(), "Повторить").isEnabled());
		// The menu item is clicked through invokeAndWait, not Gui.click, so the assertions below
		// see the finished undo.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Gui.menuItem(myView.getJMenuBar(), "Отменить").doClick();
			}
		});
		assertTrue(moleAt(2, 3));
		// Two moves, Ctrl+Z, Ctrl+Y and this undo give five, as each undo and redo counts a step.
		assertEquals("5", steps());
	}

	@Test
	public void solvingTheMazeGivesThePointsAndStoresTheName() throws Exception {
		arrows("LULDDLDDRRRURD");
		// The winning UP key is handed straight to the key listener from a queued task, because
		// handling it opens the modal win dialog.
		final KeyEvent last = new KeyEvent(myView, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		arrows("R");
		Gui.later(new Runnable() {
			public void run() {
				myView.getKeyListeners()[0].keyPressed(last);
			}
		});
		Dialog win = Gui.dialog("ПОБЕДА");
		assertTrue(Gui.texts(win).contains("Ты набрал 100 очков"));
		Gui.click(Gui.button(win, "OK"));
		final Dialog name = Gui.dialog("Ввод имени");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Gui.all(name, JTextField.class).get(0).setText("Крот");
			}
		});
		Gui.click(Gui.button(name, "OK"));
		Dialog best = Gui.dialog("Лучшие результаты");
		// Rank and name share one label, and the score sits in the next label, right-aligned
		// through HTML.
		assertTrue(Gui.texts(best).startsWith("1  Крот\n<html> <font align=\"right\">100\n"));
		Gui.click(Gui.button(best, "OK"));
		waitForNoDialog();
		ArrayList<Score> scores = new Reader(new File("scores.dat")).setScoresFromDoc();
		// The file now holds six entries, with the new 100 first.
		assertEquals(6, scores.size());
		assertEquals("Крот", scores.get(0).getName());
		arrows("L");
		// The count stays at 16, the moves of the solution, though one more left arrow is pressed.
		assertEquals("16", steps());
	}

	@Test
	public void builtInMazesOpenAfterAskingWhileTheGameIsUnfinished() throws Exception {
		arrows("L");
		Gui.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_1);
		// Declining keeps the current maze and its one step.
		Gui.answer(UNFINISHED, "не хочу");
		waitForNoDialog();
		assertEquals(7, board().getHeight());
		assertEquals("1", steps());
		menu("Нора 2");
		Gui.answer(UNFINISHED, "да");
		waitForNoDialog();
		assertEquals(8, board().getHeight());
		assertEquals(10, board().getWidth());
		assertEquals("0", steps());
		// Maze 2 is 8 rows by 10 columns and opens with the step count reset.
		assertTrue(moleAt(6, 4));
	}

	@Test
	public void anotherMazeOpensFromAChosenFileAndANonMazeIsRefused() throws Exception {
		File maze = smallMazeInAnotherFolder();
		File broken = new File(maze.getParentFile(), "broken.clv");
		// Two boxes with one store fail isValid, so this file is refused and the small maze stays
		// loaded.
		Files.write(broken.toPath(), "<board minStep=\"1\"><row>#@$$.#</row></board>".getBytes("UTF-8"));

		choose(maze);
		waitForNoDialog();
		assertEquals(3, board().getHeight());
		assertEquals("0", steps());

		choose(broken);
		Dialog refused = Gui.dialog("Неправильный лабиринт");
		assertTrue(Gui.texts(refused).contains("Этот лабиринт не может быть загружен!"));
		Gui.click(Gui.button(refused, "OK"));
		waitForNoDialog();
		assertEquals(3, board().getHeight());
		arrows("R");
		assertEquals("1", steps());
		// Restart reloads the maze chosen from file, not the default one, so the mole is back at
		// (1,1).
		menu("Начать заново");
		Gui.answer(UNFINISHED, "да");
		waitForNoDialog();
		assertEquals("0", steps());
		assertTrue(moleAt(1, 1));
	}

	private File smallMazeInAnotherFolder() throws Exception {
		// The mazes sit in a fresh temporary folder, apart from the build folder the tests run in.
		File maze = new File(Files.createTempDirectory("mazes").toFile(), "small.clv");
		Files.write(maze.toPath(), "<board minStep=\"1\"><row>######</row><row>#@ $.#</row><row>######</row></board>"
				.getBytes("UTF-8"));
		return maze;
	}

	private void choose(final File file) throws Exception {
		menu("Другая..");
		// The unfinished-game question is expected even with no move made, as the first call from
		// the file test shows; without it Gui.dialog fails after 20 s.
		Gui.answer(UNFINISHED, "да");
		Dialog dialog = Gui.dialog("Открыть лабиринт");
		final JFileChooser chooser = Gui.all(dialog, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selecting the file and approving it on the event thread closes the chooser as
				// the open button would.
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	@Test
	public void restartReloadsTheCurrentMaze() throws Exception {
		arrows("LL");
		menu("Начать заново");
		Gui.answer(UNFINISHED, "да");
		waitForNoDialog();
		assertEquals("0", steps());
		assertTrue(moleAt(2, 4));
		assertTrue(at(2, 2) instanceof IBox);

		choose(smallMazeInAnotherFolder());
		waitForNoDialog();
		arrows("R");
		menu("Начать заново");
		Gui.answer(UNFINISHED, "да");
		waitForNoDialog();
		assertEquals(3, board().getHeight());
		assertEquals("0", steps());
		assertTrue(moleAt(1, 1));
	}

	@Test
	public void bestResultsShowTheFiveBestFromAScoresFileMadeWithDefaults() throws Exception {
		menu("Лучшие результаты");
		Dialog best = Gui.dialog("Лучшие результаты");
		String texts = Gui.texts(best);
		// From the defaults, rank 1 scores 5 and rank 5 scores 1, and scores.dat exists
		// afterwards.
		assertTrue(texts, texts.startsWith("1  Clever mool\n<html> <font align=\"right\">5\n"));
		assertTrue(texts, texts.contains("5  Clever mool\n<html> <font align=\"right\">1\n"));
		assertTrue(new File("scores.dat").exists());
	}

	@Test
	public void exitAsksFirstAndAConfirmedExitShowsTheBestResults() throws Exception {
		final boolean[] exited = {false};
		// checkPermission allows everything, while checkExit records the exit and throws, so
		// System.exit cannot end the test run.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit");
			}
		});
		try {
			menu("Выход");
			Gui.answer(UNFINISHED, "не хочу");
			waitForNoDialog();
			assertTrue(myView.isShowing());
			assertFalse(exited[0]);
			// The close event is dispatched from a queued task because its handler opens the modal
			// question.
			Gui.later(new Runnable() {
				public void run() {
					myView.dispatchEvent(new WindowEvent(myView, WindowEvent.WINDOW_CLOSING));
				}
			});
		} catch (Exception e) {
			// The manager is removed before rethrowing, so System.exit works again for the rest of
			// the run.
			System.setSecurityManager(null);
			throw e;
		}
		Gui.answer(UNFINISHED, "да");
		// A confirmed exit shows the best results first, and the exit comes after their OK.
		Gui.click(Gui.button(Gui.dialog("Лучшие результаты"), "OK"));
		for (int i = 0; !exited[0] && i < 100; i++) {
			Gui.pause(50);
		}
		System.setSecurityManager(null);
		assertTrue(exited[0]);
	}

	@Test
	public void helpShowsTheRulesPictureAndTheAboutBox() throws Exception {
		Gui.keys(KeyEvent.VK_F1);
		Dialog rules = Gui.dialog("Правила");
		// A positive icon width shows the rules picture was loaded.
		assertTrue(Gui.all(rules, JLabel.class).get(0).getIcon().getIconWidth() > 0);
		menu("О программе");
		assertTrue(Gui.texts(Gui.dialog("О программе")).contains("Умный Крот!  v1.0"));
	}
}
