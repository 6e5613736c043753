/*
 * Marks a box on a free cell by its type alone.
 */
package org.pritazo.mARICa.model.impl;

import org.pritazo.mARICa.model.IBox;

public class Box implements IBox {
}
