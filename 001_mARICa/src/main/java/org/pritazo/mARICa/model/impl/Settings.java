/*
 * Process-wide game settings kept in static fields, so every caller reads and changes the same
 * values; the defaults are 6 pots, 4 beans per pot and hand speed 1.
 */
package org.pritazo.mARICa.model.impl;

public class Settings {

  private static int myCountPots = 6;
  private static int myCountBeans = 4;
  private static int mySpeedHand = 1;
  /**
   * No setter exists, so this value can only be read.
   */
  private static int HAND_MIN_DELAY = 50;  //минимальная задержка руки

  public static int getCountBeans() {
    return myCountBeans;
  }

  public static void setCountBeans(int countBeans) {
    myCountBeans = countBeans;
  }

  public static int getCountPots() {
    return myCountPots;
  }

  public static void setCountPots(int countPot) {
    myCountPots = countPot;
  }

  public static int getSpeedHand() {
    return mySpeedHand;
  }

  public static void setSpeedHand(int speedHand) {
    mySpeedHand = speedHand;
  }

  public static int getHandMinDelay() {
    return HAND_MIN_DELAY;
  }

}
