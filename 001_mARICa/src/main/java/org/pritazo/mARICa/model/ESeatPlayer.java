/*
 * Names the two sides of the board a player sits on.
 */
package org.pritazo.mARICa.model;

public enum ESeatPlayer {
  UP,
  DOWN
}
