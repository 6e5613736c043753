/*
 * A floor cell whose store flag is fixed when it is built, while moveEntity replaces the box or
 * mole standing on it.
 */
package org.pritazo.mARICa.model.impl;

import org.pritazo.mARICa.model.IEntity;
import org.pritazo.mARICa.model.IFreeCell;

public class FreeCell implements IFreeCell {

	private final boolean myIsStore;

	private IEntity myEntity;

	public FreeCell(boolean isStore, IEntity entity) {
		myIsStore = isStore;
		myEntity = entity;
	}

	public IEntity entity() {
		return myEntity;
	}

	public void moveEntity(IEntity entity) {
		myEntity = entity;
	}

	public boolean isStore() {
		return myIsStore;
	}
}
