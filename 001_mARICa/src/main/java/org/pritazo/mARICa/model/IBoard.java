package org.pritazo.mARICa.model;

import java.util.List;

import org.pritazo.mARICa.model.impl.Move;

public interface IBoard extends Cloneable{

  public  int getCountPots();

  /**
   * Counts the pots of both sides plus the two kalahs.
   */
  public  int getCountAllPots();

  public  int getCountBeans();

  public  void setCountBeans(int countBeans);

  public  int getCountInPot(int pot);

  public  int getCountInKalah1();

  public  int getCountInKalah2();

  public  int[] getState();


  /**
   * Holds the steps of the most recent choose call.
   */
  public List<Move> getMoves();

  public boolean canChoose(ESeatPlayer player, int pot);
  /**
   *
   * @param player
   * @param pot
   * @return true if the last bean landed in a kalah, otherwise false
   */
  public  boolean choose(ESeatPlayer player, int pot);

  public void logBoard();

  Object clone();

  boolean isFinishGame();
}
