/*
 * One step of a move: a pot index, the bean count that pot holds after the step, and whether beans
 * were taken from it. Board.choose builds these in order.
 */
package org.pritazo.mARICa.model.impl;

public class Move {
  private boolean mySourse;
  private int myPot;
  private int myCountBeans;

  public Move(int p, int count, boolean s){
    myPot = p;
    myCountBeans = count;
    mySourse = s;
  }

  public Move(int p, int count){
    myPot = p;
    myCountBeans = count;
    // Landing steps use this form, so the source flag defaults to false.
    mySourse = false;
  }

  public int getPot() {
    return myPot;
  }

  public void setPot(int myPot) {
    this.myPot = myPot;
  }

  public boolean isSourse() {
    return mySourse;
  }

  public void setSourse(boolean mySourse) {
    this.mySourse = mySourse;
  }

  public int getCountBeans() {
    return myCountBeans;
  }

  public void setCountBeans(int count) {
    this.myCountBeans = count;
  }
}
