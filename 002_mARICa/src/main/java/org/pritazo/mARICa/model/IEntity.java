package org.pritazo.mARICa.model;

/**
 * What can stand on a free cell: a box or the mole.
 */
public interface IEntity {
}
