/*
 * Empty implementations of every IGameListener callback, so a listener subclass overrides only the
 * events it needs; moveDone throws nothing here.
 */
package org.pritazo.mARICa.game;

import java.util.List;

import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.Move;

public abstract class AbstractGameListener implements IGameListener {

	public void changePlayer(ESeatPlayer current) {

	}

	public void moveDone(List<Move> moves) throws BantumiException {
		
	}

	public void win() {

	}

	public void startTime() {

	}

	public void stopTime() {

	}

	public void happenException(BantumiException ee) {

	}
	
}
