package org.pritazo.mARICa.model;

/**
 * A cell of the board: a wall or a free cell.
 */
public interface ICell {
}
