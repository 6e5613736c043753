/*
 * Callback contract for changes to pot contents, whole board or one pot.
 */
package org.pritazo.mARICa.model;

public interface IModelListener {

  public void statePotsChanged();

  public void statePotChanged(int pot, int countBeans);
}
