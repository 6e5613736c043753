/*
 * Marks a wall cell by its type alone, holding no state.
 */
package org.pritazo.mARICa.model.impl;

import org.pritazo.mARICa.model.IWall;

public class Wall implements IWall {
}
