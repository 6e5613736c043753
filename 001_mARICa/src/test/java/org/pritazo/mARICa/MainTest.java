/*
 * Runs the program's entry point with command-line arguments and checks what it prints or shows.
 * Each test sends System.out and the Logger singleton's own stream into one in-memory buffer, so
 * lines from either source can be searched after Main.main returns. The after-method puts both
 * streams back, turns step mode off and disposes every window, so no test leaves state for the
 * next. Tournament settings are written as plain lines to a temporary file whose path follows the
 * "tour" argument.
 */
package org.pritazo.mARICa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.pritazo.mARICa.view.Gui;
import org.pritazo.mARICa.view.MainFrame;

public class MainTest {
	/**
	 * Collects everything printed during one test; it is never reset, so later assertions in a
	 * test search all output since the test began.
	 */
	private final ByteArrayOutputStream myOut = new ByteArrayOutputStream();
	private PrintStream mySystemOut;

	@Before
	public void captureOutput() {
		mySystemOut = System.out;
		// Autoflush is on so each println reaches the buffer at once, before the test reads it.
		PrintStream out = new PrintStream(myOut, true);
		System.setOut(out);
		// The Logger keeps a stream of its own, so it is pointed at the same buffer; without this
		// its lines would not be captured.
		Logger.getInctanse().setOut(out);
	}

	@After
	public void restoreOutput() throws Exception {
		System.setOut(mySystemOut);
		Logger.getInctanse().setOut(mySystemOut);
		// Step mode is held in the shared Logger instance, so it is switched off here before the
		// next test runs.
		Logger.getInctanse().setStepGame(false);
		// Disposes windows a run opened, such as the main window shown when the tournament file
		// can't be read.
		Gui.closeAll();
	}

	private String tour(String settings) throws Exception {
		// The file is deleted when the JVM exits, not at the end of the test.
		File file = File.createTempFile("tour", ".txt");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		w.write(settings);
		w.close();
		return file.getPath();
	}

	@Test(timeout = 120000)
	public void tournamentPrintsALinePerGameAndTheSummary() throws Exception {
		// Two games on 6 pots with 3 beans each: DOWN is the alpha-beta computer of level 2 with
		// rand on, UP the plain computer of level 1 with rand off; the final step line is part of
		// the settings.
		Main.main(new String[] {"tour", tour("countGames 2\ncountPots 6\ncountBeans 3\n"
				+ "DOWN name org.pritazo.mARICa.model.impl.players.AIAlphaBetaPlayer\nDOWN level 2\nDOWN rand true\n"
				+ "UP name org.pritazo.mARICa.model.impl.players.AIPlayer\nUP level 1\nUP rand false\nstep\n")});
		String out = myOut.toString();
		assertTrue(out, out.contains("Game 1: "));
		assertTrue(out, out.contains("Game 2: "));
		assertTrue(out, out.contains("AIAlphaBetaPlayer countNodes="));
		assertTrue(out, out.contains("Player Down: AIAlphaBetaPlayer with maxLevel=2 and rand=true"));
		assertTrue(out, out.contains("Player   Up: AIPlayer with maxLevel=1 and rand=false"));
		// The summary gives a count per outcome; whoever wins, the three counts must add up to
		// countGames, 2.
		int down = count(out, "PlayerDown wins ");
		int up = count(out, "PlayerUp   wins ");
		int drawn = count(out, "Drawn game   is ");
		assertEquals(2, down + up + drawn);
	}

	/** A computer of level 0 has no move to choose, so its game thread ends before anyone wins. */
	@Test(timeout = 60000)
	public void aGameThatEndsWithoutAWinnerStopsTheTournament() throws Exception {
		// Only the game count and the two names are given, with DOWN at level 0.
		Main.main(new String[] {"tour", tour("countGames 2\n"
				+ "DOWN name org.pritazo.mARICa.model.impl.players.AIPlayer\nDOWN level 0\n"
				+ "UP name org.pritazo.mARICa.model.impl.players.AIPlayer\n")});
		String out = myOut.toString();
		assertTrue(out, out.contains("Tournament is stopped"));
		assertFalse(out, out.contains("Game 1: "));
	}

	/**
	 * Reads the number after the first occurrence of prefix up to the end of that line, trimmed;
	 * for "PlayerDown wins  1\n" it returns 1.
	 */
	private int count(String out, String prefix) {
		int i = out.indexOf(prefix) + prefix.length();
		return Integer.parseInt(out.substring(i, out.indexOf('\n', i)).trim());
	}

	@Test
	public void tournamentWithoutAReadableFileSaysSo() throws Exception {
		// With no file name the program prints its message and must not fall back to the window.
		Main.main(new String[] {"tour"});
		assertTrue(myOut.toString().contains("Filename with settings for Tournament isn't"));
		assertFalse(windowOpen());

		// the message, then the window opens instead
		Main.main(new String[] {"tour", "no-such-tour.txt"});
		// The buffer still holds the first call's output, and now also the text of the exception
		// raised while opening the file.
		assertTrue(myOut.toString(), myOut.toString().contains("no-such-tour.txt (No such file or directory)"));
		assertTrue(windowOpen());
	}

	/**
	 * True only when a showing frame is a MainFrame; hidden or disposed frames that
	 * Frame.getFrames returns do not count.
	 */
	private boolean windowOpen() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame && f.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
