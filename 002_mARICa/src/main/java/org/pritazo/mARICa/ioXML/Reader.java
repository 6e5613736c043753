package org.pritazo.mARICa.ioXML;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.pritazo.mARICa.game.Point;
import org.pritazo.mARICa.model.ICell;
import org.pritazo.mARICa.model.impl.Board;
import org.pritazo.mARICa.model.impl.Box;
import org.pritazo.mARICa.model.impl.FreeCell;
import org.pritazo.mARICa.model.impl.Mole;
import org.pritazo.mARICa.model.impl.Wall;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a maze or the best results from an XML document.
 * <p>
 * A maze is a board element with a minStep attribute and one row element per line of cells:
 * # wall, space floor, . store, $ box, * box on a store, @ mole, + mole on a store. A row shorter
 * than the longest one is filled up with walls. The best results are a scores element with score
 * elements, each with a name and a score attribute.
 */
public class Reader {

	private final Document myDoc;

	public Reader(File file) {
		try {
			myDoc = createBuilder().parse(file);
		} catch (SAXException e) {
			throw new ReaderException(e.getMessage());
		} catch (IOException e) {
			throw new ReaderException(e.getMessage());
		}
	}

	public Reader(InputStream in) {
		if (in == null) {
			throw new ReaderException("Нет данных для чтения");
		}
		try {
			myDoc = createBuilder().parse(in);
			in.close();
		} catch (SAXException e) {
			throw new ReaderException(e.getMessage());
		} catch (IOException e) {
			throw new ReaderException(e.getMessage());
		}
	}

	private DocumentBuilder createBuilder() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ReaderException(e.getMessage());
		}
	}

	public DataForGame setBoardFromDoc() {
		NodeList rows = myDoc.getElementsByTagName("row");
		if (rows.getLength() == 0) {
			throw new ReaderException("В лабиринте нет ни одной строки");
		}
		int minStep;
		try {
			minStep = Integer.parseInt(myDoc.getDocumentElement().getAttribute("minStep"));
		} catch (NumberFormatException e) {
			throw new ReaderException("Неверное minStep: " + e.getMessage());
		}
		int width = 0;
		for (int x = 0; x < rows.getLength(); x++) {
			width = Math.max(width, rows.item(x).getTextContent().length());
		}
		ICell[][] cells = new ICell[rows.getLength()][width];
		ArrayList<Point> stores = new ArrayList<Point>();
		Point startPos = null;
		for (int x = 0; x < cells.length; x++) {
			String row = rows.item(x).getTextContent();
			for (int y = 0; y < width; y++) {
				char c = y < row.length() ? row.charAt(y) : '#';
				switch (c) {
					case '#' :
						cells[x][y] = new Wall();
						break;
					case ' ' :
						cells[x][y] = new FreeCell(false, null);
						break;
					case '.' :
						cells[x][y] = new FreeCell(true, null);
						break;
					case '$' :
						cells[x][y] = new FreeCell(false, new Box());
						break;
					case '*' :
						cells[x][y] = new FreeCell(true, new Box());
						break;
					case '@' :
						cells[x][y] = new FreeCell(false, new Mole());
						startPos = new Point(x, y);
						break;
					case '+' :
						cells[x][y] = new FreeCell(true, new Mole());
						startPos = new Point(x, y);
						break;
					default :
						throw new ReaderException("Неизвестная клетка '" + c + "'");
				}
				if (c == '.' || c == '*' || c == '+') {
					stores.add(new Point(x, y));
				}
			}
		}
		return new DataForGame(new Board(cells), stores.toArray(new Point[stores.size()]), startPos, minStep);
	}

	public ArrayList<Score> setScoresFromDoc() {
		ArrayList<Score> scores = new ArrayList<Score>();
		NodeList list = myDoc.getElementsByTagName("score");
		for (int i = 0; i < list.getLength(); i++) {
			Element score = (Element) list.item(i);
			scores.add(new Score(score.getAttribute("name"), score.getAttribute("score")));
		}
		return scores;
	}
}
