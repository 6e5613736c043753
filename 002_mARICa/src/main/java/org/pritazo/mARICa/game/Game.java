/*
 * Tracks a man pushing boxes on a grid board and keeps a list of the man's positions, so that
 * moves can be undone and redone. A caller uses canGo to inspect the adjacent cell and the one
 * beyond it. For a push, the caller runs goBox and then goMan in the same direction: goBox moves
 * the box and leaves a pending Step flagged moveBox, and goMan fills in the man's new position and
 * records it. goMan inserts after the current index and drops any later entries, while unDo and
 * reDo move the index and replay man and box moves from the stored positions. Here x is the row,
 * checked against the board height, and y is the column, checked against the width.
 */
package org.pritazo.mARICa.game;

import java.util.ArrayList;

import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IBox;
import org.pritazo.mARICa.model.ICell;
import org.pritazo.mARICa.model.IFreeCell;
import org.pritazo.mARICa.model.IWall;

/**
 * Implements model of board, positions and movement in game.
 */

public class Game implements IGame {

    private IBoard      myBoard;
    private ArrayList<Step> mySteps;                   //save all steps in level
    /**
     * Either the same object as the current history entry, meaning nothing is pending, or a fresh
     * Step created by goBox that the next goMan fills in and records.
     */
    private Step        myNewStep;
    /**
     * Index in mySteps of the man's current position; 0 is the start position, so unDo stops
     * there.
     */
    private int         myCurrentPos;
    /**
     * Store coordinates that isAllBoxOnStore checks for boxes.
     */
    private Point[]     Stores;
    /**
     * Incremented by every goMan and by every successful unDo and reDo; goBox does not count.
     */
    private int         countStep;

    /**
     * Constructor for source data.
     */
    public Game(IBoard board, Point[] stores, Point startPos) {
        myBoard = board;
        Stores = stores;
        // The start Step is both history entry 0 and myNewStep, so a first goMan without goBox
        // creates a fresh Step instead of overwriting it.
        myNewStep = new Step();
        myNewStep.x = startPos.x;
        myNewStep.y = startPos.y;
        // 100 is only the initial capacity; the list grows as needed.
        mySteps = new ArrayList<Step>(100);
        mySteps.add(myNewStep);
    }

    /**
     * Implementation of interface method.
     */
    public boolean isAllBoxOnStore() {
        // With an empty store array the loop never runs and the method returns true; each store
        // cell is cast to IFreeCell.
        for (int i = 0; i < this.Stores.length; i++) {
            if (!(((IFreeCell) myBoard.getCell(this.Stores[i].x,
                                               this.Stores[i].y)).entity() instanceof IBox)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Implementation of interface method.
     */
    public boolean reDo() {
        // At the last history entry there is nothing to redo.
        if (myCurrentPos + 1 == mySteps.size()) {
            return false;
        }
        int xOld = mySteps.get(myCurrentPos).x;
        int yOld = mySteps.get(myCurrentPos).y;
        // The pre-increment advances the index before the target entry is read, so the board
        // replay and the index stay in step.
        int xNew = mySteps.get(++myCurrentPos).x;
        int yNew = mySteps.get(myCurrentPos).y;

        Direction dir = null;
        // A single step changes only one coordinate, so at most one of these tests matches.
        // Example: old (2,5), new (2,4) gives RIGHT, whose case below moves the box from (2,4) to
        // (2,3), the cell beyond in the walking direction.
        if (yNew < yOld) {
            dir = Direction.RIGHT;
        }
        if (yNew > yOld) {
            dir = Direction.LEFT;
        }
        if (xNew < xOld) {
            dir = Direction.UP;
        }
        if (xNew > xOld) {
            dir = Direction.DOWN;
        }

        // The box is moved before the man, because the man's target cell still holds the box.
        if (mySteps.get(myCurrentPos).moveBox) {
            switch (dir) {
                case LEFT :
                    ((IFreeCell) myBoard.getCell(xNew, yNew + 1)).moveEntity(((IFreeCell) myBoard.getCell(xNew,
                                                                                                          yNew)).entity());
                    ((IFreeCell) myBoard.getCell(xNew, yNew)).moveEntity(null);
                    break;
                case RIGHT :
                    ((IFreeCell) myBoard.getCell(xNew, yNew - 1)).moveEntity(((IFreeCell) myBoard.getCell(xNew,
                                                                                                          yNew)).entity());
                    ((IFreeCell) myBoard.getCell(xNew, yNew)).moveEntity(null);
                    break;
                case UP :
                    ((IFreeCell) myBoard.getCell(xNew - 1, yNew)).moveEntity(((IFreeCell) myBoard.getCell(xNew,
                                                                                                          yNew)).entity());
                    ((IFreeCell) myBoard.getCell(xNew, yNew)).moveEntity(null);
                    break;
                case DOWN :
                    ((IFreeCell) myBoard.getCell(xNew + 1, yNew)).moveEntity(((IFreeCell) myBoard.getCell(xNew,
                                                                                                          yNew)).entity());
                    ((IFreeCell) myBoard.getCell(xNew, yNew)).moveEntity(null);
                    break;
                default :
                    break;
            }
        }
        ((IFreeCell) myBoard.getCell(xNew, yNew)).moveEntity(((IFreeCell) myBoard.getCell(xOld,
                                                                                          yOld)).entity());
        ((IFreeCell) myBoard.getCell(xOld, yOld)).moveEntity(null);

        // Nothing is pending now, so the next goMan starts a fresh Step.
        myNewStep = mySteps.get(myCurrentPos);
        // A redo counts as a step just like a fresh move.
        countStep++;
        return true;
    }

    /**
     * Implementation of interface method.
     */
    public boolean unDo() {
        // Position 0 is the start, with no earlier entry to return to.
        if (myCurrentPos == 0) {
            return false;
        }
        int xOld = mySteps.get(myCurrentPos).x;
        int yOld = mySteps.get(myCurrentPos).y;
        // The pre-decrement makes the earlier entry the target, while the entry being undone stays
        // at myCurrentPos + 1.
        int xNew = mySteps.get(--myCurrentPos).x;
        int yNew = mySteps.get(myCurrentPos).y;

        Direction dir = null;
        // Example: old (4,2), new (5,2), which undoes a move from row 5 to row 4, gives UP; the
        // box case then pulls the box from (3,2) back to (4,2). If both entries hold the same
        // position, dir stays null, and the switch below throws NullPointerException.
        if (yNew > yOld) {
            dir = Direction.RIGHT;
        }
        if (yNew < yOld) {
            dir = Direction.LEFT;
        }
        if (xNew > xOld) {
            dir = Direction.UP;
        }
        if (xNew < xOld) {
            dir = Direction.DOWN;
        }

        ((IFreeCell) myBoard.getCell(xNew, yNew)).moveEntity(((IFreeCell) myBoard.getCell(xOld,
                                                                                          yOld)).entity());

        // The flag sits on the step whose move pushed the box, which is the step being undone. The
        // man has already been copied to his earlier cell, so the old cell can take the box back.
        if (!mySteps.get(myCurrentPos + 1).moveBox) {
            ((IFreeCell) myBoard.getCell(xOld, yOld)).moveEntity(null);
        } else {
            switch (dir) {
                case LEFT :
                    ((IFreeCell) myBoard.getCell(xOld, yOld)).moveEntity(((IFreeCell) myBoard.getCell(xOld,
                                                                                                      yOld + 1)).entity());
                    ((IFreeCell) myBoard.getCell(xOld, yOld + 1)).moveEntity(null);
                    break;
                case RIGHT :
                    ((IFreeCell) myBoard.getCell(xOld, yOld)).moveEntity(((IFreeCell) myBoard.getCell(xOld,
                                                                                                      yOld - 1)).entity());
                    ((IFreeCell) myBoard.getCell(xOld, yOld - 1)).moveEntity(null);
                    break;
                case UP :
                    ((IFreeCell) myBoard.getCell(xOld, yOld)).moveEntity(((IFreeCell) myBoard.getCell(xOld - 1,
                                                                                                      yOld)).entity());
                    ((IFreeCell) myBoard.getCell(xOld - 1, yOld)).moveEntity(null);
                    break;
                case DOWN :
                    ((IFreeCell) myBoard.getCell(xOld, yOld)).moveEntity(((IFreeCell) myBoard.getCell(xOld + 1,
                                                                                                      yOld)).entity());
                    ((IFreeCell) myBoard.getCell(xOld + 1, yOld)).moveEntity(null);
                    break;
                default :
                    break;
            }
        }

        // Any Step still pending from goBox is dropped here, and the next goMan starts a fresh
        // one.
        myNewStep = mySteps.get(myCurrentPos);
        countStep++;
        return true;
    }

    /**
     * @param dir - eDirection of movement
     * @return -1 - cannot go in this Direction, 1 - box can go in this eDirection, 0 -
     *         just only man can go
     */
    public int canGo(Direction dir) {
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        switch (dir) {
            case LEFT :
                x1 = mySteps.get(myCurrentPos).x;
                y1 = mySteps.get(myCurrentPos).y - 1;
                x2 = mySteps.get(myCurrentPos).x;
                y2 = mySteps.get(myCurrentPos).y - 2;
                break;

            case RIGHT :
                x1 = mySteps.get(myCurrentPos).x;
                y1 = mySteps.get(myCurrentPos).y + 1;
                x2 = mySteps.get(myCurrentPos).x;
                y2 = mySteps.get(myCurrentPos).y + 2;
                break;

            case UP :
                x1 = mySteps.get(myCurrentPos).x - 1;
                y1 = mySteps.get(myCurrentPos).y;
                x2 = mySteps.get(myCurrentPos).x - 2;
                y2 = mySteps.get(myCurrentPos).y;
                break;

            case DOWN :
                x1 = mySteps.get(myCurrentPos).x + 1;
                y1 = mySteps.get(myCurrentPos).y;
                x2 = mySteps.get(myCurrentPos).x + 2;
                y2 = mySteps.get(myCurrentPos).y;
                break;

            default :
                break;
        }
        // Only the second cell is bounds-checked: if it lies off the board, the result is -1 even
        // when the adjacent cell alone is free. Example: y = 1 moving LEFT gives y2 = -1.
        if ((x2 < 0) || (x2 >= myBoard.getHeight()) || (y2 < 0) ||
            (y2 >= myBoard.getWidth())) {
            return -1;
        }

        ICell cell1 = myBoard.getCell(x1, y1);
        ICell cell2 = myBoard.getCell(x2, y2);
        // Any cell that is not an IWall is assumed to be an IFreeCell.
        if (cell1 instanceof IWall) {
            return -1;
        } else {
            // A box in the adjacent cell can be pushed only into a free cell beyond it that holds
            // no box.
            if (((IFreeCell) cell1).entity() instanceof IBox) {
                if (cell2 instanceof IWall) {
                    return -1;
                } else {
                    if (((IFreeCell) cell2).entity() instanceof IBox) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            } else {
                // The adjacent cell is free and holds no box, so only the man moves.
                return 0;
            }
        }
    }

    /**
     * Method of move box.
     * 
     * @param eDirection of move
     * @return - true, when box on store
     */
    public boolean goBox(Direction eDirection) {
        // goBox neither moves the man nor adds a history entry; goMan must follow in the same
        // direction to do both.
        int x = mySteps.get(myCurrentPos).x;
        int y = mySteps.get(myCurrentPos).y;
        
        // This pending Step, flagged moveBox, is picked up by the next goMan because it differs
        // from the current history entry.
        myNewStep = new Step();
        myNewStep.moveBox = true;
        switch (eDirection) {
            case LEFT:
                // Example: LEFT from (3,5) makes y 4, moves the box from (3,4) to (3,3) and clears
                // (3,4). The post-decrement then leaves y at 3, so the return checks the box's new
                // cell.
                y--;
                ((IFreeCell)myBoard.getCell(x, y - 1)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x, y--)).moveEntity(null);
                break;

            case RIGHT:
                y++;
                ((IFreeCell)myBoard.getCell(x, y + 1)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x, y++)).moveEntity(null);
                break;

            case UP:
                x--;
                ((IFreeCell)myBoard.getCell(x - 1, y)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x--, y)).moveEntity(null);
                break;

            case DOWN:
                x++;
                ((IFreeCell)myBoard.getCell(x + 1, y)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x++, y)).moveEntity(null);
                break;
                
            default:
                break;
        }
        
        // True when the cell the box now occupies is a store.
        return ((IFreeCell)myBoard.getCell(x, y)).isStore();
    }

    /**
     * Method of move man.
     * @param dir - eDirection of move
     */
    public void goMan(Direction dir) {
        int x = mySteps.get(myCurrentPos).x;
        int y = mySteps.get(myCurrentPos).y;
        
        // A fresh Step is made only when goBox left nothing pending; otherwise the flagged pending
        // Step is filled in.
        if (myNewStep == mySteps.get(myCurrentPos)) {
            myNewStep = new Step();
        }
        switch(dir) {
            case LEFT:
                ((IFreeCell)myBoard.getCell(x, y - 1)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x, y)).moveEntity(null);
                myNewStep.x = x; myNewStep.y = y - 1;
                break;
                
            case RIGHT:
                ((IFreeCell)myBoard.getCell(x, y + 1)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x, y)).moveEntity(null);
                myNewStep.x = x; myNewStep.y = y + 1;
                break;
                
            case UP:
                ((IFreeCell)myBoard.getCell(x - 1, y)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x, y)).moveEntity(null);
                myNewStep.x = x - 1; myNewStep.y = y;
                break;
                
            case DOWN:
                ((IFreeCell)myBoard.getCell(x + 1, y)).moveEntity(((IFreeCell)myBoard.getCell(x, y)).entity());
                ((IFreeCell)myBoard.getCell(x, y)).moveEntity(null);
                myNewStep.x = x + 1; myNewStep.y = y;
                break;
                
            default:
                break;
        }
        // The new entry goes right after the current one, and older redo entries shift right and
        // are removed below. Example: size 5 and current 1 become index 2 and size 6, and the loop
        // removes indices 5, 4 and 3.
        mySteps.add(++myCurrentPos, myNewStep);
        if (myCurrentPos + 1 < mySteps.size()) {
            for (int i = mySteps.size() - 1; i > myCurrentPos; i--) {
                mySteps.remove(i);
            }
        }
        countStep++;
    }

    /**
     * Implementation of interface method.
     */
    public int getCountStep() {
        return countStep;
    }

    /**
     * Implementation of interface method.
     */
    public boolean canRedo() {
        // Any entry after the current index can be replayed.
        if (myCurrentPos + 1 != mySteps.size()) {
            return true;
        }
        return false;
    }

    /**
     * Implementation of interface method.
     */
    public boolean canUndo() {
        // Any position other than the start can be undone.
        if (myCurrentPos != 0) {
            return true;
        }
        return false;
    }

    /**
     * Class for save position in every step.
     */
    private class Step {
        /**
         * Row and column of the man after this step.
         */
        int x;
        int y;
        /**
         * True when this step pushed a box; unDo and reDo read it to move the box along with the
         * man.
         */
        boolean moveBox = false;

        Step() {}
    }


}
