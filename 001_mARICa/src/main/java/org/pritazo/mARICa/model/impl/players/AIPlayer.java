package org.pritazo.mARICa.model.impl.players;

import java.util.ArrayList;
import java.util.Random;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IBoard;

/**
 * 
 * AI player that use algorithm on basis of minimax.
 */

public class AIPlayer extends AbstractPlayer {

    /**
     * Seat of his player. Inverse mySeat
     */
    protected ESeatPlayer myHisSeat;

    /**
     * Copy of board for calculation
     */
    protected IBoard myCopyBoard;

    /**
     * Maximum level of traversal tree
     */
    protected int myMaxLevel;

    /**
     * If true player choose move randomly
     */
    protected boolean myIsRandomChoose;

    /**
     * When level is zero our player can make move again and again. So if level
     * is zero myLevelZeroAgain more than zero.
     */
    protected int myLevelZeroAgain;

    /**
     * Number of overview nodes.
     */
    protected int myCountTreeNodes = 0;

    /**
     * List of best moves. The first element is the best evaluation, the rest
     * are the pots which reach it.
     */
    protected ArrayList<Integer> myBranchChoose;

    /**
     * Should or not logger log traversal tree nodes
     */
    protected boolean myIsLogTreeNodes;

    /**
     * Constructor with default depth and without random choose.
     * 
     * @param kind
     *            kind of player(game/local/net)
     * @param game
     *            reference to interface of game
     */

    public AIPlayer(EKindPlayer kind, IGame game) {
        super(kind, game);
        // Default depth 2: one move of ours and one reply.
        myMaxLevel = 2;
        myIsRandomChoose = false;
    }

    /**
     * Constructor with given depth and random choose.
     * 
     * @param kind
     *            kind of player(game/local/net)
     * @param game
     *            reference to interface of game
     * @param maxLevel
     *            depth wanted to overview
     * @param rand
     *            is random choose
     */

    public AIPlayer(EKindPlayer kind, IGame game, int maxLevel, boolean rand) {
        super(kind, game);
        myIsRandomChoose = rand;
        myMaxLevel = maxLevel;
    }

    @Override
    public void setSeat(ESeatPlayer seat) {
        // Both seats are used by the search, so the opponent seat is derived here and must be set
        // before getMove.
        mySeat = seat;
        if (mySeat == ESeatPlayer.UP) {
            myHisSeat = ESeatPlayer.DOWN;
        } else {
            myHisSeat = ESeatPlayer.UP;
        }
    }

    /**
     * Result maximum level of traversal tree
     * 
     * @return maximum level of traversal tree
     */
    public int getMaxLevel() {
        return myMaxLevel;
    }

    /**
     * Setup maximum level of traversal tree
     * 
     * @param level
     *            maximum level of traversal tree
     */
    public void setMaxLevel(int level) {
        myMaxLevel = level;
    }

    @Override
    public void getMove() {
        myIsCurrent = true;
        myIsReady = false;
        // A fresh list for each move. initDynCritFunc puts the best-evaluation slot at index 0
        // before any pot is added.
        myBranchChoose = new ArrayList<Integer>();
        findOptimumPot();
        // A stopped search has no pot to choose.
        if (myStopGame) {
            return;
        }
        myIsReady = true;
        if (!myIsRandomChoose) {
            // Pots are tried in increasing order, so index 1 is the lowest pot that reaches the
            // best evaluation.
            myChoosingPot = myBranchChoose.get(1);
            return;
        } else {
            Random rand = new Random();
            // Index 0 holds the best evaluation, so the index is drawn from 1..size-1. For
            // example, [5, 2, 4] picks pot 2 or pot 4.
            int index = rand.nextInt(myBranchChoose.size() - 1) + 1;
            myChoosingPot = myBranchChoose.get(index);
            myIsReady = true;
        }
    }

    /**
     * Execute call of recursive method for finding move with best choose
     */
    protected void findOptimumPot() {
        myCopyBoard = (IBoard) myGame.getBoard().clone();
        myLevelZeroAgain = 0;
        myCountTreeNodes = 0;
        findInRecursy(-1, myCopyBoard, 0);
    }

    /**
     * Recursive method for finding move with best choose
     * 
     * @param pot
     *            number of pot chosen at previous step. If -1 no move is made
     *            on this call
     * @param board
     *            copy of source board
     * @param level
     *            computational level
     * @return mark of our move
     */
    protected int findInRecursy(int pot, IBoard board, int level) {
        Logger log = Logger.getInctanse();
        if (myStopGame) {
            return -100;
        }
        if (pot >= 0) {
            boolean isAgainMove = choose(board, level, pot);
            myCountTreeNodes++;
            if (myIsLogTreeNodes) {
                if ((level % 2) == 0) {
                    log.AIprintln("\n" + myHisSeat + " player choose " + pot
                            + " pot on level=" + (level - 1)
                            + "  myCountTreeNodes=" + myCountTreeNodes);
                } else {
                    log.AIprintln("\n" + mySeat + " player choose " + pot
                            + " pot on level=" + (level - 1)
                            + "  myCountTreeNodes=" + myCountTreeNodes);
                }
                board.logBoard();
            }
            if (isAgainMove) {
                // Level 1 is a root move of ours; myLevelZeroAgain counts how deep such repeats
                // are nested.
                if (level == 1) {
                    myLevelZeroAgain++;
                    int eval = findInRecursy(-1, board, level - 1);
                    myLevelZeroAgain--;
                    return eval;
                } else {
                    return findInRecursy(-1, board, level - 1);
                }
            }
        }
        int eval = 0;
        if ((level == myMaxLevel) || board.isFinishGame()) {
            int s = calcStatCritFunc(board);
            log.AIprintln("Stat = " + s + "  FinishGame=" + board.isFinishGame());
            return s;
        }
        eval = initDynCritFunc(level);
        // Every pot index is tried, and canChoose filters out illegal ones.
        for (int ipot = 0; ipot < myCopyBoard.getCountPots(); ipot++) {

            if (myStopGame) {
                return -100;
            }
            if (canChoose(board, level, ipot)) {
                int s = findInRecursy(ipot, (IBoard) board.clone(), level + 1);
                log.AIprint("eval=" + eval + " s=" + s);
                eval = calcDynCritFunc(level, s, eval, ipot);
                log.AIprintln(" => eval=" + eval);
            }
        }
        return eval;
    }

    /**
     * Initial value of dynamic criterion function for the level
     * 
     * @param level
     *            computational level
     * @return dynamic criterion function
     * @see AIAlphaBetaPlayer
     */
    protected int initDynCritFunc(int level) {
        int eval;

        // Only the real root seeds the list. With myLevelZeroAgain above 0, level 0 was reached
        // again after our own extra move and must not reset the choice.
        if (level == 0 && myLevelZeroAgain == 0) {
            myBranchChoose.add(0, Integer.MIN_VALUE);
        }

        // Even levels are our turns (maximize) and odd levels the opponent's (minimize). Each
        // starts from the worst value for that side.
        if (level % 2 == 0) {
            eval = Integer.MIN_VALUE;
        } else {
            eval = Integer.MAX_VALUE;
        }
        return eval;
    }

    /**
     * Calculate dynamic criterion function
     * 
     * @param level
     *            computational level
     * @param s
     *            evaluation of the child move
     * @param eval
     *            current dynamic criterion function
     * @param ipot
     *            number of pot which our player want to choose
     * @return dynamic criterion function
     * @see AIAlphaBetaPlayer
     */
    protected int calcDynCritFunc(int level, int s, int eval, int ipot) {
        if ((level % 2) != 0) {
            eval = Math.min(s, eval);
        } else {
            eval = Math.max(s, eval);
            // Only at the real root: a tie appends the pot, and a strictly better score replaces
            // the list with [eval, ipot]. For example, [3, 1] with s=3 for pot 4 gives [3, 1, 4],
            // and s=5 for pot 2 gives [5, 2].
            if (level == 0 && myLevelZeroAgain == 0) {
                if (s == myBranchChoose.get(0)) {
                    myBranchChoose.add(Integer.valueOf(ipot));
                } else {
                    if (myBranchChoose.get(0) < s) {
                        myBranchChoose.clear();
                        myBranchChoose.add(0, Integer.valueOf(eval));
                        myBranchChoose.add(Integer.valueOf(ipot));
                        // Same value as Math.max gave above, read back from the new list head.
                        eval = myBranchChoose.get(0);
                    }
                }
            }
        }
        return eval;
    }

    /**
     * Calculate of evaluation function only when level of traversal tree
     * reached maximum or game are over
     * 
     * @param board
     *            copy of source board
     * @return evaluation function
     */
    protected int calcStatCritFunc(IBoard board) {
        // Store difference, returned unchanged for DOWN and negated for UP. For example, stores of
        // 20 and 15 give 5 for DOWN and -5 for UP.
        int ret = board.getCountInKalah1() - board.getCountInKalah2();
        if (mySeat == ESeatPlayer.DOWN) {
            return ret;
        } else {
            return -ret;
        }
    }

    /**
     * Check if this move allow on copy of board
     * 
     * @param board
     *            copy of source board
     * @param level
     *            computational level
     * @param ipot
     *            number of pot which our player want to choose
     * @return true if this move allow on copy of board
     */

    protected boolean canChoose(IBoard board, int level, int ipot) {
        // Checked for the side to move at this level: even means us, odd means the opponent.
        if ((level % 2) == 0) {
            return board.canChoose(mySeat, ipot);
        } else {
            return board.canChoose(myHisSeat, ipot);
        }
    }

    /**
     * Making move on copy of board
     * 
     * @param board
     *            copy of source board
     * @param level
     *            computational level
     * @param pot
     *            number of pot which our player want to choose
     * @return true if the same player moves again
     */
    protected boolean choose(IBoard board, int level, int pot) {
        // Called from the child, one level below the node that checked canChoose, so the parity is
        // flipped. An even level here applies the opponent's move.
        if ((level % 2) == 0) {
            return board.choose(myHisSeat, pot);
        } else {
            return board.choose(mySeat, pot);
        }
    }

    /**
     * Result is random choose allow
     * 
     * @return if random choose allow true
     */
    public boolean isRandomChoose() {
        return myIsRandomChoose;
    }

    /**
     * Setup random choose of move
     * 
     * @param myIsRandomChoose
     *            random choose of move allow
     */
    public void setRandomChoose(boolean myIsRandomChoose) {
        this.myIsRandomChoose = myIsRandomChoose;
    }

    @Override
    public void setStopGame(boolean stopGame) {
        myStopGame = stopGame;
    }

    /**
     * Setup log of traversal tree nodes
     * 
     * @param b
     *            true to log traversal tree nodes
     */
    public void setLogTreeNodes(boolean b) {
        myIsLogTreeNodes = b;
    }

    /**
     * Result number of nodes of traversal tree
     * 
     * @return number of nodes
     */
    public int getCountTreeNodes() {
        return myCountTreeNodes;
    }
}
