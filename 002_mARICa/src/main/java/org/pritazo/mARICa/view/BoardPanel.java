/*
 * Paints a board cell by cell. Each paint derives a square cell size and centring offsets from the
 * panel's current size, then draws either a wall or the floor, store mark and entity. myDirMan
 * holds the mole's facing: setBoard resets it and setDirMan changes it. Neither method repaints,
 * so a change shows on the next paint.
 */
package org.pritazo.mARICa.view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.pritazo.mARICa.game.Direction;
import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IBox;
import org.pritazo.mARICa.model.IEntity;
import org.pritazo.mARICa.model.IFreeCell;
import org.pritazo.mARICa.model.IWall;

/**
 * Draws the maze with plain shapes: walls, floor, stores, boxes and the mole facing the way it
 * last went. The cells are square and as large as the panel allows.
 */
public class BoardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Color WALL = new Color(110, 80, 50);
	private static final Color FLOOR = new Color(235, 220, 190);
	private static final Color STORE = new Color(200, 60, 60);
	private static final Color BOX = new Color(200, 150, 60);
	private static final Color BOX_ON_STORE = new Color(90, 170, 70);
	private static final Color MOLE = new Color(60, 60, 70);
	private static final Color NOSE = new Color(240, 150, 170);

	private IBoard myBoard;
	/**
	 * Rows and columns painted; they must match the board, whose getCell is called for every pair
	 * below them.
	 */
	private int myHeight;
	private int myWidth;
	private Direction myDirMan;

	public BoardPanel(IBoard board, int height, int width) {
		// the frame keeps the keyboard focus: its key listener moves the mole
		setFocusable(false);
		setBackground(Color.BLACK);
		setBoard(board, height, width);
	}

	/**
	 * Shows a new maze of height rows and width columns; the mole faces down.
	 */
	public void setBoard(IBoard board, int height, int width) {
		myBoard = board;
		myHeight = height;
		myWidth = width;
		myDirMan = Direction.DOWN;
	}

	public void setDirMan(Direction dir) {
		myDirMan = dir;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Both counts must be above zero; a 400 by 300 panel with 8 columns and 7 rows gives size
		// min(50, 42) = 42.
		int size = Math.min(getWidth() / myWidth, getHeight() / myHeight);
		// Leftover space is split evenly: (400 - 42 * 8) / 2 = 32, and top is (300 - 42 * 7) / 2 =
		// 3.
		int left = (getWidth() - size * myWidth) / 2;
		int top = (getHeight() - size * myHeight) / 2;
		for (int x = 0; x < myHeight; x++) {
			for (int y = 0; y < myWidth; y++) {
				// Column y sets the horizontal pixel and row x the vertical one.
				int px = left + y * size;
				int py = top + x * size;
				if (myBoard.getCell(x, y) instanceof IWall) {
					g.setColor(WALL);
					g.fill3DRect(px, py, size, size, true);
					continue;
				}
				IFreeCell cell = (IFreeCell) myBoard.getCell(x, y);
				g.setColor(FLOOR);
				g.fillRect(px, py, size, size);
				if (cell.isStore()) {
					g.setColor(STORE);
					g.fillOval(px + size / 3, py + size / 3, size / 3, size / 3);
				}
				IEntity entity = cell.entity();
				if (entity instanceof IBox) {
					g.setColor(cell.isStore() ? BOX_ON_STORE : BOX);
					g.fill3DRect(px + size / 8, py + size / 8, size * 3 / 4, size * 3 / 4, true);
				} else if (entity != null) {
					paintMole(g, px, py, size);
				}
			}
		}
	}

	private void paintMole(Graphics g, int px, int py, int size) {
		int dx = 0;
		int dy = 0;
		switch (myDirMan) {
			case LEFT :
				dx = -1;
				break;
			case RIGHT :
				dx = 1;
				break;
			case UP :
				dy = -1;
				break;
			default :
				dy = 1;
				break;
		}
		g.setColor(MOLE);
		g.fillOval(px + size / 6, py + size / 6, size * 2 / 3, size * 2 / 3);
		int nose = size / 4;
		g.setColor(NOSE);
		// With size 42 the nose is 10 wide, centred at offset 16 and moved size / 3 = 14 pixels
		// toward the facing.
		g.fillOval(px + (size - nose) / 2 + dx * size / 3, py + (size - nose) / 2 + dy * size / 3, nose, nose);
	}
}
