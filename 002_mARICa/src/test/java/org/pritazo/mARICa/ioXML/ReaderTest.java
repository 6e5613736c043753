/*
 * Tests Reader on XML built in memory: maze parsing and padding, the checks of isValid, refusal of
 * input that cannot be read or parsed, and a round trip of scores through ScoresWriter and a
 * temporary file.
 */
package org.pritazo.mARICa.ioXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ReaderTest {

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static DataForGame maze(String... rows) {
		StringBuilder xml = new StringBuilder("<board minStep=\"3\">");
		for (String row : rows) {
			xml.append("<row>").append(row).append("</row>");
		}
		return new Reader(xml(xml.append("</board>").toString())).setBoardFromDoc();
	}

	@Test
	public void mazeIsReadWithItsStoresStartAndMinimumSteps() {
		// The last row has four characters and is padded with one wall to width five; + at (1,1)
		// is both the start and a store.
		DataForGame data = maze("#####", "#+$*#", "#  #");
		assertEquals(3, data.getBoard().getHeight());
		assertEquals(5, data.getBoard().getWidth());
		assertEquals(3, data.getMinStep());
		assertEquals(1, data.getStartPos().x);
		assertEquals(1, data.getStartPos().y);
		assertEquals(2, data.getStores().length);
		// Stores are listed in reading order, so the * at (1,3) comes second.
		assertEquals(3, data.getStores()[1].y);
		assertTrue(data.getBoard().isValid());
	}

	@Test
	public void isValidRefusesAMazeThatCannotBePlayed() {
		assertFalse("two moles", maze("######", "#@@$.#", "######").getBoard().isValid());
		assertFalse("no mole", maze("#####", "# $.#", "#####").getBoard().isValid());
		assertFalse("no box", maze("#####", "#@  #", "#####").getBoard().isValid());
		assertFalse("more boxes than stores", maze("######", "#@$$.#", "######").getBoard().isValid());
	}

	@Test
	public void unreadableInputIsRefused() {
		// In order: a null stream, a missing file, text that is not XML, a board with no rows, a
		// board with no minStep attribute and an unknown cell character.
		for (Runnable reading : Arrays.<Runnable>asList(
				() -> new Reader((InputStream) null),
				() -> new Reader(new File("no-such-maze.clv")),
				() -> new Reader(xml("this is no maze")),
				() -> new Reader(xml("<board minStep=\"1\"/>")).setBoardFromDoc(),
				() -> new Reader(xml("<board><row>#@$.#</row></board>")).setBoardFromDoc(),
				() -> maze("#@$.x#"))) {
			try {
				reading.run();
				fail();
			} catch (ReaderException expected) {
			}
		}
	}

	@Test
	public void scoresAreWrittenAndReadBackHighestFirst() throws Exception {
		ArrayList<Score> scores = new ArrayList<Score>(Arrays.asList(
				new Score("Крот", "40"), new Score("b", "100"), new Score("c", "7")));
		// Sorting orders the scores 100, 40, 7, and the read-back checks that the file keeps that
		// order.
		Collections.sort(scores);
		File file = File.createTempFile("scores", ".dat");
		file.deleteOnExit();
		new ScoresWriter(scores).writeXmlFile(file.getPath());
		ArrayList<Score> read = new Reader(file).setScoresFromDoc();
		assertEquals(3, read.size());
		assertEquals("b", read.get(0).getName());
		assertEquals("Крот", read.get(1).getName());
		assertEquals("40", read.get(1).getScore());
		assertEquals("7", read.get(2).getScore());
		try {
			// A path below a regular file cannot be created, so the writer must throw
			// WriterException.
			new ScoresWriter(scores).writeXmlFile(new File(file, "sub").getPath());
			fail();
		} catch (WriterException expected) {
		}
	}
}
