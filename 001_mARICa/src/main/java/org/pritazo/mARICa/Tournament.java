/*
 * Runs a series of computer-versus-computer games without a window. The constructor stores the
 * game count and writes the pot and bean counts into the static Settings; setPlayer must then be
 * called twice, first for the DOWN player and then for UP. For each game, initGame builds a fresh
 * board and Game thread and loads both AI classes by name, from the classpath or from a jar named
 * in the string. startOnGame runs each game to its end, tallies the results and prints a summary.
 */
package org.pritazo.mARICa;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.pritazo.mARICa.game.EKindWins;
import org.pritazo.mARICa.game.Game;
import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.impl.Board;
import org.pritazo.mARICa.model.impl.Settings;
import org.pritazo.mARICa.model.impl.players.AIPlayer;

public class Tournament {
	private int myCountGames;
	private IBoard myBoard;
	private IGame myGame;
	private InitPlayer myInitPlayer1;
	private InitPlayer myInitPlayer2;
	private boolean myIsStep;
	
	/**
	 * Holds one player's settings until initGame turns them into an AIPlayer; name is a class
	 * name, optionally prefixed by a jar path.
	 */
	private static class InitPlayer{
		String name;
		int maxLevel;
		boolean isRand;
	}
	
	public Tournament(int countGames, int countPot, int countBeans) {
		myCountGames = countGames;
		Settings.setCountBeans(countBeans);
		Settings.setCountPots(countPot);
	}
	
	/**
	 * The first call fills player 1 (DOWN); each later call replaces player 2 (UP).
	 */
	public void setPlayer(String className, int maxLevel, boolean rand){
		if (myInitPlayer1 == null){
			myInitPlayer1 = new InitPlayer();
			myInitPlayer1.name = className;
			myInitPlayer1.maxLevel = maxLevel;
			myInitPlayer1.isRand = rand;
		} else {
			myInitPlayer2 = new InitPlayer();
			myInitPlayer2.name = className;
			myInitPlayer2.maxLevel = maxLevel;
			myInitPlayer2.isRand = rand;
		}
	}
	/**
	 * Re-declares the protected addURL as public so initGame can add a jar path to a loader it has
	 * already built.
	 */
	private class IntellectProvider extends URLClassLoader {
		public IntellectProvider(URL[] urls, ClassLoader parent) {
			super(urls, parent);
		}
		@Override
		public void addURL(URL url) {
			super.addURL(url);
		}
	}
	
	private boolean initGame() {
		// A new Board and Game are built for every game because Game is a Thread, and a Java
		// Thread cannot be started a second time.
		myBoard = new Board(Settings.getCountPots(), Settings.getCountBeans());
		myGame = new Game(myBoard);
		
		Class cl = null;
		// Loaded classes need a public constructor taking (EKindPlayer, IGame); both players
		// receive COMP and the same new game.
		final Class[] param = new Class[]{EKindPlayer.class, IGame.class};
		final Object[] obs = new Object[]{EKindPlayer.COMP, myGame};
		// create player1
		AIPlayer ai1;
		AIPlayer ai2;
		
		try {
			int k;
			// A name containing ".jar" is split there: e.g. "a/b.jar p.Q" gives jar "a/b.jar" and
			// class "p.Q", with the one character after ".jar" skipped as a separator. Each player
			// gets its own loader whose parent is this class's loader.
			if ((k = myInitPlayer1.name.indexOf(".jar"))>=0){
				String jar = myInitPlayer1.name.substring(0, k+4);
				String name = myInitPlayer1.name.substring(k+5, myInitPlayer1.name.length());
				IntellectProvider loader = new IntellectProvider(new URL[]{}, getClass().getClassLoader());
				loader.addURL(new URL("file:"+jar));
				cl = loader.loadClass(name);
			} else {
				// With initialize set to false, the class's static initializers run only when the
				// constructor is first invoked.
				cl = Class.forName(myInitPlayer1.name, false, getClass().getClassLoader());
			}
			Constructor constructor = cl.getConstructor(param);
			ai1 = (AIPlayer)constructor.newInstance(obs);
			
			ai1.setMaxLevel(myInitPlayer1.maxLevel);
			ai1.setRandomChoose(myInitPlayer1.isRand);
			//		create player2
			
			if ((k = myInitPlayer2.name.indexOf(".jar"))>=0){
				String jar = myInitPlayer2.name.substring(0, k+4);
				String name = myInitPlayer2.name.substring(k+5, myInitPlayer2.name.length());
				IntellectProvider loader = new IntellectProvider(new URL[]{}, getClass().getClassLoader());
				loader.addURL(new URL("file:"+jar));
				cl = loader.loadClass(name);
			} else {
				cl = Class.forName(myInitPlayer2.name, false, getClass().getClassLoader());
			}
			constructor = cl.getConstructor(param);
			ai2 = (AIPlayer)constructor.newInstance(obs);
			
			ai2.setMaxLevel(myInitPlayer2.maxLevel);
			ai2.setRandomChoose(myInitPlayer2.isRand);
		} catch (ClassNotFoundException e) {
			// Each failure is only written through Logger, so it stays silent unless "log" was
			// given, and returns false so startOnGame stops the whole run.
			Logger.getInctanse().println(e.toString());
			return false;
		} catch (InstantiationException e) {
			Logger.getInctanse().println(e.toString());
			return false;
		} catch (IllegalAccessException e) {
			Logger.getInctanse().println(e.toString());
			return false;
		} catch (SecurityException e) {
			Logger.getInctanse().println(e.toString());
			return false;
		} catch (NoSuchMethodException e) {
			Logger.getInctanse().println(e.toString());
			return false;
		} catch (IllegalArgumentException e) {
			Logger.getInctanse().println(e.toString());
			return false;
		} catch (InvocationTargetException e) {
			Logger.getInctanse().println(e.toString());
			return false;
		} catch (MalformedURLException e) {
			Logger.getInctanse().println(e.toString());
			return false;
		}
		// setPlayer1 and setPlayer2 assign the DOWN and UP seats respectively.
		myGame.setPlayer1(ai1);
		myGame.setPlayer2(ai2);
		return true;
	}
	
	
	public boolean startTournament(){
		if (myIsStep)
			return startOnStep();
		return startOnGame();
	}
	
	/**
	 * Turns on the Logger step channel, so Game prints each computer move's class and tree-node
	 * count, then runs the games normally.
	 */
	public boolean startOnStep() {
		Logger.getInctanse().setStepGame(true);
		return startOnGame();
	}
	
	public boolean startOnGame(){
		int countWinPl1 = 0;
		int countNoWinner = 0;
		// If initGame fails, or a game ends without a winning position, the run stops at once and
		// the summary is not printed.
		for (int i = 0; i < myCountGames; i++) {
			if (!initGame())
				return false;
			((Game )myGame).start();
			// Polls every 3 seconds until the game thread reaches a winning position or ends; an
			// interrupt is only logged and the polling continues.
			while (!myGame.isWin() && ((Game )myGame).isAlive()) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					Logger.getInctanse().println(e.toString());
				}
			}
			if (!myGame.isWin())
				return false;
			// Only DOWN wins and draws are counted here; UP wins are derived at the end.
			if (myGame.getWiner() == EKindWins.WINDOWN)
				countWinPl1++;
			else if (myGame.getWiner() == EKindWins.NOWINNER)
				countNoWinner++;
			// The outcome is printed through EKindWins.toString, i.e. its display text.
			System.out.println("Game "+(i+1)+": "+myGame.getWiner());
		}
		System.out.println();
		// The summary describes the players of the last game; every game reloads them with the
		// same settings.
		System.out.print("Player Down: "+myGame.getPlayer1().getClass().getSimpleName());
		System.out.print(" with maxLevel="+((AIPlayer)myGame.getPlayer1()).getMaxLevel()); 
		System.out.println(" and rand="+((AIPlayer)myGame.getPlayer1()).isRandomChoose());
		System.out.print("Player   Up: "+myGame.getPlayer2().getClass().getSimpleName());
		System.out.print(" with maxLevel="+((AIPlayer)myGame.getPlayer2()).getMaxLevel());
		System.out.println(" and rand="+((AIPlayer)myGame.getPlayer2()).isRandomChoose());
		System.out.println("PlayerDown wins "+countWinPl1);
		// E.g. 10 games with 6 DOWN wins and 1 draw report 3 UP wins.
		System.out.println("PlayerUp   wins "+(myCountGames - countNoWinner - countWinPl1));
		System.out.println("Drawn game   is "+countNoWinner);
		return true;
	}
	
	public void setStep(boolean b) {
		myIsStep = b;
	}

	public boolean isStep() {
		return myIsStep;
	}
}
