/*
 * Holds a Kalah board as one int array and plays moves on it. Slots 0 to countPots-1 are the lower
 * player's pots, slot countPots is the lower kalah, the next countPots slots belong to the upper
 * player and the last slot is the upper kalah. choose checks the pot with canChoose, sows with
 * movesBeans and getNextPot, may capture through captureBeans and opposite, then calls
 * endBeansOfPlayer to sweep the board once a side is empty. Each move rebuilds the Move list
 * returned by getMoves, so that list describes only the latest move.
 */
package org.pritazo.mARICa.model.impl;

import java.util.ArrayList;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IBoard;

public class Board implements IBoard, Cloneable {

  private int myCountPots;
  private int myCountAllPots;
  private int myCountBeans;
  private int[] myPots;
  /**
   * Index of the lower kalah in myPots, not a bean count; myKalah2 is likewise the upper kalah's
   * index.
   */
  private int myKalah1;
  private int myKalah2;
  /**
   * Steps of the most recent choose call; null until the first move.
   */
  private ArrayList<Move> myMoves;
  /**
   * Set once a row runs out of beans; neither setCountBeans overload clears it.
   */
  private boolean myIsFinishGame = false;


  /**
   * Конструктор игровой доски. Создается игровая доска с
   * countPots ямками и countBeans камнями в ямке при начале игры.
   */
  public Board(int countPots, int countBeans) {
    myCountPots = countPots;
    // Example: 6 pots give (6+1)*2 = 14 slots, with kalah1 at 6 and kalah2 at 13.
    myCountAllPots = (myCountPots + 1) * 2;
    myCountBeans = countBeans;
    myPots = new int[myCountAllPots];
    // Fills every slot, kalahs included; the kalahs are zeroed below.
    for (int i = 0; i < myPots.length; i++) {
      myPots[i] = countBeans;
    }

    myKalah1 = countPots;
    myKalah2 = myPots.length - 1;
    myPots[myKalah1] = 0;
    myPots[myKalah2] = 0;
  }

  /**
   * Возвращает копию текущего расклада камней в ямках.
   */
  public int[] getState() {
    int[] pots = new int[myPots.length];
    for (int i = 0; i < myPots.length; i++) {
      pots[i] = myPots[i];
    }
    return pots;
  }

  public int getCountInPot(int k) {
    // An out-of-range index yields -1 instead of an exception.
    if (k < 0 || k >= myPots.length) {
      return -1;
    }
    return myPots[k];
  }


  public int getCountPots() {
    return myCountPots;
  }


  public int getCountAllPots() {
    return myCountAllPots;
  }


  public int getCountBeans() {
    return myCountBeans;
  }


  public void setCountBeans(int countBeans) {
    this.myCountBeans = countBeans;
    // Resets the board to the opening layout with the new per-pot count.
    for (int i = 0; i < myPots.length; i++) {
      myPots[i] = countBeans;
    }
    myPots[myKalah1] = 0;
    myPots[myKalah2] = 0;
  }


  public void setCountBeans(int[] countBeans) {
    // Copies a full layout, kalahs included; the array must be at least as long as myPots or this
    // throws.
    for (int i = 0; i < myPots.length; i++) {
      myPots[i] = countBeans[i];
    }
  }


  public int getCountInKalah1() {
    return myPots[myKalah1];
  }


  public int getCountInKalah2() {
    return myPots[myKalah2];
  }

  /**
   * Проверяет, можно ли сделать ход из ямки.
   *
   * @param player - персонаж который
   *               ходит
   * @param k      - номер ямки на которую он претендует
   * @return true если ходить можно
   */
  public boolean canChoose(ESeatPlayer player, int k) {
    // k counts from 0 within the mover's own row; for UP it is shifted by countPots+1, so with 6
    // pots UP's pot 0 is slot 7. An empty pot is not a legal choice.
    if (player == ESeatPlayer.DOWN) {
      if (k < 0 || k >= myCountPots || myPots[k] == 0) {
        return false;
      } else {
        return true;
      }
    } else {
      if (k < 0 || k >= myCountPots || myPots[k + 1 + myCountPots] == 0) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * Возвращает сумму камней у верхнего игрока.
   */
  private int sumBeansUpPleayer() {
    int sum = 0;
    for (int i = myKalah1 + 1; i < myKalah2; i++) {
      sum += myPots[i];
    }
    return sum;
  }

  /**
   * Возвращает сумму камней у нижнего игрока.
   */
  private int sumBeansDownPleayer() {
    int sum = 0;
    for (int i = 0; i < myKalah1; i++) {
      sum += myPots[i];
    }
    return sum;
  }

  /**
   * Проверяет сумму камней у игроков. Если у одного из игроков не осталось камней,
   * то камни другого переносятся в его калах и игра завершается.
   */
  private void endBeansOfPlayer() {
    // If UP's row is empty, DOWN's remaining beans go to DOWN's kalah at myKalah1; the other
    // branch does the reverse for UP.
    if (sumBeansUpPleayer() == 0) {
      myIsFinishGame = true;
      for (int i = 0; i < myKalah1; i++) {
        myPots[myKalah1] += myPots[i];
        myPots[i] = 0;
      }
      return;
    } else if (sumBeansDownPleayer() == 0) {
      myIsFinishGame = true;
      for (int i = myKalah1 + 1; i < myKalah2; i++) {
        myPots[myKalah2] += myPots[i];
        myPots[i] = 0;
      }
      return;
    }
    return;
  }

  /**
   * Осуществляет ход.
   *
   * @param player the player that choose
   * @param num    number pot
   * @return true if the last bean landed in a kalah, otherwise false
   */
  public boolean choose(ESeatPlayer player, int num) {
    // An illegal pot leaves the board and the Move list untouched and returns false, the same
    // value as a legal move that does not end in a kalah.
    if (!canChoose(player, num)) return false;
    if (player == ESeatPlayer.UP) {
      // Turns UP's row-relative index into an array index, e.g. pot 2 with 6 pots becomes slot 9.
      num = num + 1 + myCountPots;
    }
    myMoves = new ArrayList<Move>();
    num = movesBeans(player, num);
    // The last bean can only reach the mover's own kalah, since getNextPot skips the opponent's.
    if (num == myKalah1 || num == myKalah2) {
      endBeansOfPlayer();
      return true;
    } else {
      if (player == ESeatPlayer.DOWN) {
        // A count of 1 means the last bean fell into an empty pot on the mover's own side, which
        // triggers a capture.
        if (num >= 0 && num <= myKalah1 && myPots[num] == 1) {
          captureBeans(player, myKalah1, num);
        }

      } else {
        if (num >= myKalah1 + 1 && num <= myKalah2 && myPots[num] == 1) {
          captureBeans(player, myKalah2, num);
        }
      }
    }
    // The end-of-game check runs after every move, with or without a capture.
    endBeansOfPlayer();
    return false;
  }

  private int movesBeans(ESeatPlayer player, int num) {
    // The source entry records the emptied pot with count 0; each later entry is a landing pot and
    // its new count.
    myMoves.add(new Move(num, 0, true));
    int countBeans = myPots[num];
    myPots[num] = 0;
    // One bean per step: 13 beans on a 6-pot board go all the way around and end back in the
    // emptied starting pot.
    for (int i = countBeans; i > 0; i--) {
      num = getNextPot(player, num);
      myPots[num]++;
      myMoves.add(new Move(num, myPots[num]));
    }
    return num;
  }

  private void captureBeans(ESeatPlayer player, int kalah, int num) {
    // The landing bean moves to the kalah first and is logged as a source, then the opposite pot's
    // beans follow.
    myPots[kalah] += myPots[num];
    myPots[num] = 0;
    myMoves.add(new Move(num, myPots[num], true));
    myMoves.add(new Move(kalah, myPots[kalah]));

    int oppositePot = opposite(player, num);
    boolean isMove = false;
    // The second transfer is only logged when the opposite pot actually held beans.
    if (myPots[oppositePot] != 0) isMove = true;
    myPots[kalah] += myPots[oppositePot];
    myPots[oppositePot] = 0;
    if (isMove) {
      myMoves.add(new Move(oppositePot, myPots[oppositePot], true));
      myMoves.add(new Move(kalah, myPots[kalah]));
    }
  }

  /**
   * Возвращает номер ямки, противоположной ямке n.
   */
  private int opposite(ESeatPlayer player, int n) {
    int kalah;

    // kalah holds countPots+1 for DOWN and the array length for UP, which lets the formula below
    // mirror an index across the board.
    if (player == ESeatPlayer.DOWN) kalah = myKalah1 + 1;
    else kalah = myKalah2 + 1;

    // The test uses n before the increment and the formula uses n+1: with 6 pots, DOWN's slot 0
    // maps to (14-1)%14-1 = 12 and UP's slot 7 maps to (28-8)%14-1 = 5.
    if (n++ != kalah) {
      return ((kalah + kalah - n) % (myCountAllPots)) - 1;
    } else {
      if (kalah == myKalah1) {
        return myKalah2;
      } else {
        return myKalah1;
      }
    }
  }

  /**
   * Возвращает следующую ямку после n,
   * пропуская калах соперника.
   */
  private int getNextPot(ESeatPlayer player, int n) {
    // Wraps past the last slot to 0 and steps over the opponent's kalah: with 6 pots DOWN goes
    // from 12 to 0 and skips 13, UP goes from 5 to 7 and skips 6.
    int nI = (n + 1) % getCountAllPots();
    if (player == ESeatPlayer.DOWN && nI == myKalah2) {
      nI++;
      nI = nI % myCountAllPots;
    }
    if (player == ESeatPlayer.UP && nI == myKalah1) {
      nI++;
      nI = nI % myCountAllPots;
    }
    return nI;
  }

  private void setArrayPot(int[] pots) {
    myPots = pots;
  }

  @Override
  public Object clone() {
    Object obj = null;
    try {
      // super.clone copies fields shallowly, so the pots array is replaced with a fresh copy and
      // moves on the clone leave this board alone; the Move list stays shared until the clone's
      // next choose builds a new one.
      obj = super.clone();
      ((Board) obj).setArrayPot(this.cloneArrayPots());
    } catch (CloneNotSupportedException e) {
      // Board implements Cloneable, so this branch is not expected; if it ran, null would be
      // returned.
      e.printStackTrace();
    }
    return obj;
  }

  private int[] cloneArrayPots() {
    int[] pots = new int[this.myPots.length];
    for(int i = 0; i < pots.length; i++){
      pots[i] = this.myPots[i];
    }
    return pots;
  }


  public void logBoard() {
    Logger log = Logger.getInctanse();
    log.print("Board: ");
    for (int i = 0; i < myPots.length; i++) {
      log.print(myPots[i] + " ");
    }
    log.println("");
  }

  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<Move> getMoves() {
    return myMoves;
  }


  public boolean isFinishGame() {
    return myIsFinishGame;
  }
}
