/*
 * Callbacks Game sends its observers: turn changes with a null seat at the game's end, timing
 * start and stop per turn, each move's board moves, exceptions, and the end of the game.
 */
package org.pritazo.mARICa.game;

import java.util.List;

import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.Move;

public interface IGameListener {

	public void win();

	public void changePlayer(ESeatPlayer current);

	public void moveDone(List<Move> moves) throws BantumiException;

	public void startTime();

	public void stopTime();

	public void happenException(BantumiException ee);

}
