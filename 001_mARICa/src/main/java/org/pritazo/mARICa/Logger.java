/*
 * Process-wide logging switchboard: three independent flags gate general, AI-tree and step-by-step
 * output, and each print pair writes to one shared PrintStream only when its own flag is on. The
 * stream defaults to System.out, and setOut replaces it for all three channels at once.
 */
package org.pritazo.mARICa;

import java.io.PrintStream;

public class Logger {
	private boolean isLog;
	private boolean isLogTreeOfAI;
	private PrintStream myOut = System.out;
	private boolean isStepGame;
	//use singleton
	private static Logger myLoger = null;
	
	
	/**
	 * Creates the instance on first use; every caller then sees the same flags and stream, so a
	 * flag set in Main affects printing done later by Game and Tournament.
	 */
	public static Logger getInctanse(){
		if (myLoger == null)
			myLoger = new Logger();
		return myLoger;
	}
	
	
	public boolean isLog() {
		return isLog;
	}
	
	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}
	
	public boolean isLogTreeOfAI() {
		return isLogTreeOfAI;
	}
	
	public void setStepGame(boolean isStepGame) {
		this.isStepGame = isStepGame;
	}
	
	public boolean isStepGame() {
		return isStepGame;
	}
	
	public void setLogTreeOfAI(boolean isLog) {
		this.isLogTreeOfAI = isLog;
	}
	
	public PrintStream getOut() {
		return myOut;
	}
	
	public void setOut(PrintStream out) {
		myOut = out;
	}
	
	public void println(String str) {
		if (isLog)
			myOut.println(str);
	}

	public void print(String str) {
		if (isLog)
			myOut.print(str);
	}

	public void AIprintln(String str) {
		if (isLogTreeOfAI)
			myOut.println(str);
	}
	
	public void AIprint(String str) {
		if (isLogTreeOfAI)
			myOut.print(str);
	}
	
	public void StepPrintln(String str) {
		if (isStepGame)
			myOut.println(str);
	}
	
	public void StepPrint(String str) {
		if (isStepGame)
			myOut.print(str);
	}
}
