package org.pritazo.mARICa.model;

/**
 * A cell that the mole and the boxes can stand on; a store is a free cell where a box belongs.
 */
public interface IFreeCell extends ICell {

	/**
	 * @return what stands on the cell: a box, the mole, or null
	 */
	IEntity entity();

	/**
	 * Puts entity on the cell; null empties it.
	 */
	void moveEntity(IEntity entity);

	boolean isStore();
}
