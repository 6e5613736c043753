package org.pritazo.mARICa.ioXML;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the best results: a scores element with one score element for each result.
 */
public class ScoresWriter extends AbstractWriter {

	private final ArrayList<Score> myScores;

	public ScoresWriter(ArrayList<Score> scores) {
		myScores = scores;
	}

	@Override
	protected void fillDocument(Document doc) {
		Element root = doc.createElement("scores");
		doc.appendChild(root);
		for (Score score : myScores) {
			Element element = doc.createElement("score");
			element.setAttribute("name", score.getName());
			element.setAttribute("score", score.getScore());
			root.appendChild(element);
		}
	}
}
