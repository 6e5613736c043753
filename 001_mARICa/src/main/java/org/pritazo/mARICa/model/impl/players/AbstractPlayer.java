package org.pritazo.mARICa.model.impl.players;

import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IPlayer;
import org.pritazo.mARICa.model.impl.BantumiException;

/**
 * 
 * This class realize common logic of all players
 */

public class AbstractPlayer implements IPlayer {

    /**
     * Number of chosen pot
     */
    protected int myChoosingPot = -1;

    /**
     * Is move made by this player
     */
    protected boolean myIsCurrent;

    /**
     * Does this player make a move
     */
    protected boolean myIsReady;

    /**
     * Kind of players. Local/AI/net/etc...
     */
    protected EKindPlayer myKind;

    /**
     * Side of board of this player
     */
    protected ESeatPlayer mySeat;

    protected IGame myGame;

    /**
     * Checked by search and network wait loops to end early.
     */
    protected boolean myStopGame;

    /**
     * Base constructor
     * 
     * @param kind
     *            kind of players. Local/AI/net/etc
     * @param game
     *            reference to interface of game
     */

    protected AbstractPlayer(EKindPlayer kind, IGame game) {
        myIsCurrent = false;
        myIsReady = false;
        myStopGame = false;
        myKind = kind;
        myGame = game;
    }

    @Override
    public void setReady(boolean b) {
        myIsReady = b;
    }

    @Override
    public boolean isReady() {
        return myIsReady;
    }

    @Override
    public boolean isCurent() {
        return myIsCurrent;
    }

    @Override
    public void setCurrent(boolean b) {
        myIsCurrent = b;
    }

    public EKindPlayer getKindPlayer() {
        return myKind;
    }

    public void setKindPlayer(EKindPlayer kind) {
        myKind = kind;
    }

    public ESeatPlayer getSeat() {
        return mySeat;
    }

    public void setSeat(ESeatPlayer seat) {
        mySeat = seat;
    }

    @Override
    public void reverseSeat() {
        // Toggles the seat. Any value other than UP, null included, becomes UP.
        // Through setSeat, so a player that derives its opponent's seat follows too.
        if (mySeat == ESeatPlayer.UP) {
            setSeat(ESeatPlayer.DOWN);
        } else {
            setSeat(ESeatPlayer.UP);
        }
    }

    @Override
    public boolean getStopGame() {
        return myStopGame;
    }

    @Override
    public void getMove() throws BantumiException {
        // Does nothing by default; players that compute or receive a move override it.
        return;
    }

    @Override
    public int getChoose() {
        // Reading the choice clears the ready flag, so each pot is handed out once until set
        // again.
        myIsReady = false;
        return myChoosingPot;
    }

    @Override
    public void setChoose(int pot) {
        // Ignored here; a player that must forward a move overrides it.
        return;
    }

    @Override
    public void setStopGame(boolean stopGame) throws BantumiException {
        myStopGame = stopGame;
    }

}
