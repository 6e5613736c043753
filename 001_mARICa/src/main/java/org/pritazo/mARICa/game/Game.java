/*
 * Runs one game on its own thread between two IPlayer objects sharing an IBoard. Players must be
 * set before start(); player 1 takes the DOWN seat, player 2 UP, and player 1 moves first. On each
 * turn run() asks the current player for a move, polls once a second until it is ready, applies
 * the chosen pot to the board and notifies the registered IGameListeners, switching players when
 * the board passes the turn. Calling setIsGameNow(false) from another thread ends the loop at its
 * next check.
 */
package org.pritazo.mARICa.game;

import java.util.ArrayList;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IPlayer;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.players.AIPlayer;
import org.pritazo.mARICa.model.impl.players.NetPlayer;

public class Game extends Thread implements IGame{
	private IPlayer myPlayer1;
	private IPlayer myPlayer2;
	private IPlayer myCurrentPlayer;
	private IPlayer myOtherPlayer;
	
	private IBoard myBoard;
	
	private ArrayList<IGameListener> myListeners;
	
	/**
	 * Checked by run() on each turn and while waiting for a move; clearing it through setIsGameNow
	 * stops the game and tells both players to stop.
	 */
	private boolean myIsGameNow;
	
	public Game(IBoard board) {
		myBoard = board;
		myListeners = new ArrayList<IGameListener>();
	}
	
	public boolean isWin(){
		
		// N is pots times beans per pot; the game is decided once a store holds more than N, or
		// both stores hold exactly N. E.g. 6 pots and 4 beans give N = 24: stores 25 and 10 end
		// it, 24 and 24 end it, 24 and 20 do not.
		int N = myBoard.getCountPots()*myBoard.getCountBeans();
		int man1 = myBoard.getCountInKalah1();
		int man2 = myBoard.getCountInKalah2();
		
		if (man1>N || man2>N || (man1 == N && man2 == N))
			return true;
		return false;
	}
	
	/**
	 * Store 1 counts for DOWN: a larger store 1 gives WINDOWN, a larger store 2 gives WINUP, and
	 * equal stores give NOWINNER.
	 */
	public EKindWins getWiner() {
		if (myBoard.getCountInKalah1() > myBoard.getCountInKalah2())
			return EKindWins.WINDOWN;
		if (myBoard.getCountInKalah1() < myBoard.getCountInKalah2())
			return EKindWins.WINUP;
		if (myBoard.getCountInKalah1() == myBoard.getCountInKalah2())
			return EKindWins.NOWINNER;
		return null;
	}

	/**
	 * Swaps the current and other references and keeps each player's current flag in step with
	 * them.
	 */
	private void changePlayers(){
		if (myCurrentPlayer == myPlayer1) {
			myCurrentPlayer = myPlayer2;
			myOtherPlayer = myPlayer1;
			myPlayer2.setCurrent(true);
			myPlayer1.setCurrent(false);
		} else {
			myCurrentPlayer = myPlayer1;
			myOtherPlayer = myPlayer2;
			myPlayer1.setCurrent(true);
			myPlayer2.setCurrent(false);
		}
	}
	
	public IPlayer getCurrentPlayer() {
		return myCurrentPlayer;
	}

	private void printCurrentPlayer() {
		Logger.getInctanse().println("\nСейчас ходит "+myCurrentPlayer.getSeat());
	}
	
	public void run() {
		
		// In a game with a network human, every chosen pot is also passed to the opponent through
		// setChoose.
		boolean isNetGame = (myPlayer1.getKindPlayer()==EKindPlayer.HUMANLAN 
				|| myPlayer2.getKindPlayer()==EKindPlayer.HUMANLAN);
		myPlayer1.setCurrent(true);
		myCurrentPlayer = myPlayer1;
		myOtherPlayer = myPlayer2;
		
		callMessageListenersChangePlayer();
		myIsGameNow = true;
		int i=1;
		try {
			do {
				Logger.getInctanse().println("Move is "+i++);
				callMessageListenersStartTime();
				// A pot clicked before this turn began is not this turn's choice.
				myCurrentPlayer.setReady(false);
				// getMove starts the player's choice; the chosen pot is read only after isReady
				// turns true.
				myCurrentPlayer.getMove();
				if (!myIsGameNow) {
					Logger.getInctanse().println("run myIsGameNow="+myIsGameNow);
					callMessageListenersStopTime();
					myPlayer1.setStopGame(true);
					myPlayer2.setStopGame(true);
					return;
				}
				
				printCurrentPlayer();
				// Polls once a second; if myIsGameNow is cleared meanwhile, timing stops, both
				// players are told to stop, and run returns without firing win.
				while (!myCurrentPlayer.isReady()) {
					if (!myIsGameNow) {
						Logger.getInctanse().println("run myIsGameNow="+myIsGameNow);
						callMessageListenersStopTime();
						myPlayer1.setStopGame(true);
						myPlayer2.setStopGame(true);
						return;
					}
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt becomes a BantumiException, which ends the game through the
						// exception listeners and then the win listeners.
						throw new BantumiException(e.getMessage());
					}
				}
				callMessageListenersStopTime();
				int pot = myCurrentPlayer.getChoose();
				if (isNetGame) {
					myOtherPlayer.setChoose(pot);
				}
				Logger.getInctanse().println(myCurrentPlayer.getSeat()+" выбирает "+pot+" горшок.");
				// board.choose returning true keeps the turn with the same player; false hands it
				// over once the listeners have seen the move.
				boolean isNeedChangePlayer = !myBoard.choose(myCurrentPlayer.getSeat(), pot);
				myBoard.logBoard();
				callMessageListenersMoveDone();
				
				// This output appears only in Logger step mode; only COMP players are cast to
				// AIPlayer to read the node count.
				if (myCurrentPlayer.getKindPlayer() == EKindPlayer.COMP) {
					Logger.getInctanse().StepPrint(myCurrentPlayer.getClass().getSimpleName());
					Logger.getInctanse().StepPrintln(" countNodes="+((AIPlayer)myCurrentPlayer).getCountTreeNodes());
				}
				if (isNeedChangePlayer){
					changePlayers();
					callMessageListenersChangePlayer();
				}
			} while (!isWin());
		} catch (BantumiException ee) {
			// Listeners hear about the exception first; the win notification below still follows.
			callMessageListenersHappenException(ee);
		}
		callMessageListenersWin();
	}
	
	private void callMessageListenersChangePlayer() {
		for (IGameListener i:myListeners)
			i.changePlayer(myCurrentPlayer.getSeat());
	}
	
	private void callMessageListenersMoveDone() throws BantumiException {
		for (IGameListener i:myListeners)
			i.moveDone(myBoard.getMoves());
	}
	
	/**
	 * All listeners get changePlayer(null) before any of them gets win.
	 */
	private void callMessageListenersWin(){
		for (IGameListener i:myListeners)
			i.changePlayer(null);
		for (IGameListener i:myListeners)
			i.win();
	}
	private void callMessageListenersStartTime() {
		for (IGameListener i:myListeners)
			i.startTime();
	}
	public void callMessageListenersStopTime() {
		for (IGameListener i:myListeners)
			i.stopTime();
	}
	
	private void callMessageListenersHappenException(
			BantumiException ee) {
		for (IGameListener i:myListeners)
			i.happenException(ee);
		
	}

	public boolean canChoose(int k) {
		return myBoard.canChoose(myCurrentPlayer.getSeat(), k);
	}
	
	/**
	 * Any player other than player 1, including null, is reported as UP.
	 */
	public ESeatPlayer getSeatPlayer(IPlayer player) {
		if (player == myPlayer1)
			return ESeatPlayer.DOWN;
		else return ESeatPlayer.UP;
	}
	
	public IBoard getBoard() {
		return myBoard;
	}
	
	public IPlayer getPlayer1() {
		return myPlayer1;
	}
	public IPlayer getPlayer2() {
		return myPlayer2;
	}
	public void setPlayer1(IPlayer player1) {
		myPlayer1 = player1;
		myPlayer1.setSeat(ESeatPlayer.DOWN);
	}
	public void setPlayer2(IPlayer player2) {
		myPlayer2 = player2;
		myPlayer2.setSeat(ESeatPlayer.UP);
	}

	public void addListener(IGameListener o) {
		myListeners.add(o);
	}

	public boolean removeListener(IGameListener o) {
		return myListeners.remove(o);
	}

	public void setIsGameNow(boolean isGameNow) {
		myIsGameNow = isGameNow;
		Logger.getInctanse().println("setIsGameNow "+isGameNow);
		// When stopping with a network human to move, that player is marked as the one who stopped
		// the game and is told to stop; a failure there goes to the exception listeners.
		if (!isGameNow && myCurrentPlayer.getKindPlayer() == EKindPlayer.HUMANLAN) {
			((NetPlayer)myCurrentPlayer).setInitiativeStopGame(true);
			try {
				myCurrentPlayer.setStopGame(true);
			} catch (BantumiException e) {
				callMessageListenersHappenException(e);
			}
		}
	}

	/**
	 * Each player flips its own seat and the two references swap, so the player now held as player
	 * 1 is the one run() lets move first.
	 */
	public void reverseSeatPlayer() {
		myPlayer1.reverseSeat();
		myPlayer2.reverseSeat();
		IPlayer pl = myPlayer1;
		myPlayer1 = myPlayer2;
		myPlayer2 = pl;
	}

}
