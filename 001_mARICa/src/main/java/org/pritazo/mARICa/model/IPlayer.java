/*
 * Contract for a game participant: its kind, board seat, readiness and turn flags, the pot it
 * chose and a stop-game flag; getMove and setStopGame may fail with BantumiException.
 */
package org.pritazo.mARICa.model;

import org.pritazo.mARICa.model.impl.BantumiException;

public interface IPlayer{

  public void setKindPlayer(EKindPlayer kindPlayer);

  public EKindPlayer getKindPlayer();

  public void getMove() throws BantumiException;

  public void setReady(boolean isReady);

  public boolean isReady();

  public void setCurrent(boolean isCurent);

  public boolean isCurent();

  public int getChoose();

  public void setSeat(ESeatPlayer seat);

  public ESeatPlayer getSeat();

  public void setChoose(int numberPot);

  public void setStopGame(boolean isStop) throws BantumiException;

  public boolean getStopGame();

  public void reverseSeat();
}
