package org.pritazo.mARICa.model;

/**
 * A cell that nothing can enter.
 */
public interface IWall extends ICell {
}
