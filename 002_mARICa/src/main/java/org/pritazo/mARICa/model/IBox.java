package org.pritazo.mARICa.model;

/**
 * A box, which the mole pushes onto the stores.
 */
public interface IBox extends IEntity {
}
