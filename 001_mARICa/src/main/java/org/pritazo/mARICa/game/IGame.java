/*
 * Contract that players and views use to reach a game: read the board and win state, check a pot
 * for the current player, manage both players and their seats, register listeners, and stop play
 * through setIsGameNow.
 */
package org.pritazo.mARICa.game;

import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IPlayer;

public interface IGame {
	
	public abstract boolean isWin();

	public abstract IPlayer getCurrentPlayer();

	public abstract ESeatPlayer getSeatPlayer(IPlayer player);

	public abstract boolean canChoose(int k);

	public abstract IBoard getBoard();

	public abstract IPlayer getPlayer1();

	public abstract void setPlayer1(IPlayer player1);

	public abstract IPlayer getPlayer2();

	public abstract void setPlayer2(IPlayer player2);

	public abstract void addListener(IGameListener o);

	public abstract boolean removeListener(IGameListener o);

	public abstract EKindWins getWiner();
	
	public void setIsGameNow(boolean isGameNow);

	public abstract void reverseSeatPlayer();
}
