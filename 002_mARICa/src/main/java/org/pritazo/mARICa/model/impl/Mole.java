package org.pritazo.mARICa.model.impl;

import org.pritazo.mARICa.model.IEntity;

/**
 * The mole, moved by the player.
 */
public class Mole implements IEntity {
}
