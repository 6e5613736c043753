package org.pritazo.mARICa.model.impl.players;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.IBoard;

/**
 * 
 * AI player that uses algorithm on basis of minimax but with using of alfa
 * cutoff and beta cutoff.
 */

public class AIAlphaBetaPlayer extends AIPlayer {

    /**
     * Number of beta cutoffs
     */
    private int myBetaCutoff;

    /**
     * Number of alpha cutoffs
     */
    private int myAlphaCutoff;

    /**
     * Constructor with default depth and without random choose.
     * 
     * @param kind
     *            kind of player(game/local/net)
     * @param game
     *            reference to interface of game
     */

    public AIAlphaBetaPlayer(EKindPlayer kind, IGame game) {
        super(kind, game);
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

    public AIAlphaBetaPlayer(EKindPlayer kind, IGame game, int maxLevel,
            boolean rand) {
        super(kind, game, maxLevel, rand);
    }

    @Override
    protected void findOptimumPot() {
        myCopyBoard = (IBoard) myGame.getBoard().clone();
        myLevelZeroAgain = 0;
        myCountTreeNodes = 0;
        myAlphaCutoff = 0;
        myBetaCutoff = 0;
        int parentEval = initDynCritFunc(0);
        // Root call with pot -1, so no move is applied to the root copy. parentEval starts at the
        // root's initial value, and this call to initDynCritFunc(0) also puts an entry at the head
        // of myBranchChoose.
        findInRecursy(-1, myCopyBoard, 0, parentEval, false);
        // Cutoff counts cover only this search, since they are reset above.
        Logger.getInctanse().println("\nmyAlphaCutoff=" + myAlphaCutoff);
        Logger.getInctanse().println("myBetaCutoff=" + myBetaCutoff);
    }

    @Override
    protected int calcDynCritFunc(int level, int s, int eval, int ipot) {
        if (level % 2 != 0) {
            eval = Math.min(s, eval);
        } else {
            eval = Math.max(s, eval);
            if (level == 0 && myLevelZeroAgain == 0) {
                if (s == myBranchChoose.get(0)) {
                    myBranchChoose.add(Integer.valueOf(ipot));
                } else {
                    if (myBranchChoose.get(0) < s) {
                        myBranchChoose.clear();
                        myBranchChoose.add(0, Integer.valueOf(eval));
                        myBranchChoose.add(Integer.valueOf(ipot));
                        eval = myBranchChoose.get(0);
                    }
                }
            }
        }
        return eval;
    }

    /**
     * parentEval is the parent's running value. At odd levels (opponent to move), a child score
     * below it stops this node (alpha cutoff). At even levels other than 0, a score above it stops
     * it (beta cutoff). levelAgain marks a node reached after an extra move: the same side moves as
     * in its parent, so the parent's bound never cuts it.
     */
    protected int findInRecursy(int pot, IBoard board, int level,
            int parentEval, boolean levelAgain) {
        Logger log = Logger.getInctanse();
        if (myStopGame) {
            // When the game is stopped, the search unwinds with -100, which is not a real
            // evaluation.
            return -100;
        }
        if (pot >= 0) {
            boolean isAgainMove = choose(board, level, pot);
            myCountTreeNodes++;
            if (myIsLogTreeNodes) {
                if ((level % 2) == 0) {
                    log.AIprintln("\n" + myHisSeat + " player choose " + pot
                            + " pot on level=" + (level - 1) + " parentEval="
                            + parentEval + "  myCountTreeNodes="
                            + myCountTreeNodes);
                } else {
                    log.AIprintln("\n" + mySeat + " player choose " + pot
                            + " pot on level=" + (level - 1) + " parentEval="
                            + parentEval + "  myCountTreeNodes="
                            + myCountTreeNodes);
                }
                board.logBoard();
            }
            // An extra move keeps the same side to move, so the search goes on from this board one
            // level up and passes the same bound along.
            if (isAgainMove) {
                // Level 1 means our own root move is repeated. The counter keeps the nested
                // level-0 search from touching myBranchChoose.
                if (level == 1) {
                    myLevelZeroAgain++;
                    int eval = findInRecursy(-1, board, level - 1, parentEval,
                            true);
                    myLevelZeroAgain--;
                    return eval;
                } else {
                    return findInRecursy(-1, board, level - 1, parentEval, true);
                }
            }
        }
        int eval = 0;
        // Leaf: maximum depth reached or game over, so the static score is returned without
        // expanding.
        if ((level == myMaxLevel) || board.isFinishGame()) {
            int s = calcStatCritFunc(board);
            log.AIprintln("Stat = " + s + "  FinishGame=" + board.isFinishGame());
            return s;
        }
        eval = initDynCritFunc(level);
        for (int ipot = 0; ipot < myCopyBoard.getCountPots(); ipot++) {
            if (myStopGame) {
                return -100;
            }
            if (canChoose(board, level, ipot)) {
                // Each child gets its own clone, so every sibling move starts from the same
                // position.
                int s = findInRecursy(ipot, (IBoard) board.clone(), level + 1,
                        eval, false);
                log.AIprint("eval=" + eval + " s=" + s);
                eval = calcDynCritFunc(level, s, eval, ipot);
                log.AIprintln(" => eval=" + eval);
                // After an extra move the same side moves again, so every pot is evaluated.
                if (levelAgain) {
                    continue;
                }
                if ((level % 2) != 0) {
                    if (s < parentEval) {
                        myAlphaCutoff++;
                        log.AIprintln("ALPHA CUTOFF  alpha=" + parentEval
                                + " ipot=" + ipot + "  level=" + level);
                        return eval;
                    }
                } else {
                    // Level 0 has no parent bound, so every root pot is evaluated and all ties
                    // reach myBranchChoose.
                    if (level != 0) {
                        if (s > parentEval) {
                            myBetaCutoff++;
                            log.AIprintln("BETA CUTOFF  beta=" + parentEval
                                    + " ipot=" + ipot + "  level=" + level);
                            return eval;
                        }
                    }
                }
            }
        }
        return eval;
    }

    /**
     * Result number of alpha cutoffs
     * 
     * @return number of alpha cutoffs
     */
    public int getAlphaCutoff() {
        return myAlphaCutoff;
    }

    /**
     * Result number of beta cutoffs
     * 
     * @return number of beta cutoffs
     */
    public int getBetaCutoff() {
        return myBetaCutoff;
    }

}
