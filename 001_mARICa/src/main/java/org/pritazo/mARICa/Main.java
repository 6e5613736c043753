/*
 * Entry point that scans the command-line arguments: "log" turns on general logging, and "tour"
 * followed by a file name builds a Tournament from a settings file. If a tournament was built, it
 * runs without a window and a stop is reported on the console; otherwise the Swing MainFrame
 * opens. createTournament starts from default values, overrides them from the file's prefixed
 * lines and passes them to the Tournament constructor and setters.
 */
package org.pritazo.mARICa;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;

import org.pritazo.mARICa.view.MainFrame;

public class Main {
	private static Tournament myTour;
	
	public static void main(String[] args) {
		Logger log = Logger.getInctanse();
		if (args.length != 0) {
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals("log"))
					log.setLog(true);
				else if (args[i].equals("tour")) {
					if (i + 1 >= args.length) {
						System.out.println("Filename with settings for Tournament isn't");
						return;
					}
					// Consumes the file name so the loop does not treat it as another argument; a
					// second "tour" replaces the first tournament.
					i++;
					String fileName = args[i];
					myTour = createTournament(fileName);
				}
			}
		}
		// A settings file that failed to load leaves myTour null, so the window opens instead of a
		// tournament.
		if (myTour != null) {
			if (!myTour.startTournament())
				System.out.println("Tournament is stopped: a player can't be created or a game is broken off");
		} else {
			JFrame frame = new MainFrame();
			frame.setLocation(50, 50);
			frame.setResizable(false);
			frame.setSize(450, 200);
			frame.setVisible(true);
		}
	}
	


	private static Tournament createTournament(String fileName) {
		Tournament tour=null; 
		int countGames = 1;
		int countPots = 6;
		int countBeans = 4;
		String DOWNname="";
		String UPname="";
		int DOWNlevel=2;
		int UPlevel = 2;
		boolean DOWNrand=false;
		boolean UPrand = false;
		boolean isStep = false;
		
		
		try (BufferedReader buf = new BufferedReader(new FileReader(fileName))) {
			String s;
			// Each line is tested against every prefix; unmatched lines are ignored, and a later
			// line for the same key overrides an earlier one. A number must follow exactly one
			// space, e.g. "countPots 6" gives 6, while extra spaces raise NumberFormatException.
			while ((s = buf.readLine()) != null) {
				if (s.startsWith("countGames "))
					countGames = Integer.valueOf(s.substring("countGames ".length()));
				if (s.startsWith("countPots "))
					countPots = Integer.valueOf(s.substring("countPots ".length()));
				if (s.startsWith("countBeans "))
					countBeans = Integer.valueOf(s.substring("countBeans ".length()));
				if (s.startsWith("DOWN name "))
					DOWNname = s.substring("DOWN name ".length());
				if (s.startsWith("DOWN level "))
					DOWNlevel = Integer.valueOf(s.substring("DOWN level ".length()));
				// Boolean.valueOf yields true only for "true" in any letter case; any other text,
				// e.g. "yes", gives false.
				if (s.startsWith("DOWN rand "))
					DOWNrand = Boolean.valueOf(s.substring("DOWN rand ".length()));
				if (s.startsWith("UP name "))
					UPname = s.substring("UP name ".length());
				if (s.startsWith("UP level "))
					UPlevel = Integer.valueOf(s.substring("UP level ".length()));
				if (s.startsWith("UP rand "))
					UPrand = Boolean.valueOf(s.substring("UP rand ".length()));
				// Any line starting with "step", with or without text after it, turns step mode
				// on.
				if (s.startsWith("step"))
					isStep = true;
			}
			
		} catch (FileNotFoundException ee) {
			System.out.println(ee.getMessage());
			return null;
		} catch (NumberFormatException ee) {
			System.out.println(ee.getMessage());
			return null;
		} catch (IOException ee) {
			System.out.println(ee.getMessage());
			return null;
		}
		
		tour = new Tournament(countGames, countPots, countBeans);
		// DOWN is registered before UP, so it becomes player 1, which Game seats as DOWN.
		tour.setPlayer(DOWNname, DOWNlevel, DOWNrand);
		tour.setPlayer(UPname, UPlevel, UPrand);
		tour.setStep(isStep);
		return tour;
	}
}
