package org.pritazo.mARICa.game;

/**
 * Provide interface working with Model of board and positions.
 */
public interface IGame 
{

	/**
	 * 
	 * @param direction
	 * @return State of going (no, box, man)
	 */
    int canGo(Direction direction);

    /**
     * Moves the man one cell and records the step. When pushing, call it after goBox so the step
     * is marked.
     */
    void goMan(Direction direction);

    /**
     * 
     * @param direction
     * @return return true if box is on store
     */
    boolean goBox(Direction direction);

    /**
     * implements win checking
     * @return true if all box on their place
     */
    boolean isAllBoxOnStore();

    /**
     * implements undo manipulating
     * @return false if savesteps is empty
     */
    boolean unDo();

    /**
     * implements redo manipulating
     * @return false if savesteps is empty
     */
    boolean reDo();

    /**
     * Counts moves, undos and redos alike.
     */
    int getCountStep();

    boolean canUndo();

    boolean canRedo();

}
