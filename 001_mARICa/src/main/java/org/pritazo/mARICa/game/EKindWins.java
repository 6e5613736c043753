/*
 * Game outcomes by winning seat, or a draw; toString returns the matching display text from
 * getStrings, indexed in declaration order.
 */
package org.pritazo.mARICa.game;

public enum EKindWins {
	WINUP,
	WINDOWN,
	NOWINNER;
	
	public static String[] getStrings() {
		return new String[] {"Победил верхний игрок",
				"Победил нижний игрок",
		"Ничья"};
	}
	
	@Override
	public String toString() {
		String[] names = getStrings();
		if (equals(WINUP))
			return names[0];
		if (equals(WINDOWN))
			return names[1];
		if (equals(NOWINNER))
			return names[2];
		return null;
	}
}
