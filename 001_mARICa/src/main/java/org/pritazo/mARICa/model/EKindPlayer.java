package org.pritazo.mARICa.model;

public enum EKindPlayer {
  HUMANLOC,
  COMP,
  HUMANLAN;

  /**
   * The order must match valueOfString: index 0 is HUMANLOC, 1 COMP, 2 HUMANLAN. A new array is
   * built on every call.
   */
  public static String[] getStrings() {
    String[] strings = {"Человек", "Компьютер", "Сетевой игрок"};
    return strings;
  }

  /**
   * @param name the displayed name of the player type.
   * @return the matching kind of player, or null if none matches
   */
  public static EKindPlayer valueOfString(String name) {
    // A null name throws NullPointerException.
    String[] names = getStrings();
    if (name.equalsIgnoreCase(names[0])) return HUMANLOC;
    else if (name.equalsIgnoreCase(names[1])) return COMP;
    else if(name.equalsIgnoreCase(names[2])) return HUMANLAN;
    else return null;
  }
}
