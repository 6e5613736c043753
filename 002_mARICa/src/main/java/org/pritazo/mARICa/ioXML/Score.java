/*
 * Holds a name and its score, both kept as text.
 */
package org.pritazo.mARICa.ioXML;

/**
 * One best result. Sorting puts the highest score first.
 */
public class Score implements Comparable<Score> {

	private final String myName;

	private final String myScore;

	public Score(String name, String score) {
		myName = name;
		myScore = score;
	}

	public String getName() {
		return myName;
	}

	public String getScore() {
		return myScore;
	}

	public int compareTo(Score other) {
		// Reversed order: this 40 against other 100 gives a positive result, so 100 sorts first.
		return Integer.valueOf(other.myScore).compareTo(Integer.valueOf(myScore));
	}
}
