package org.pritazo.mARICa.model.impl.players;

import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.model.EKindPlayer;

/**
 * This player is used during game on one PC
 */
public class LocalPlayer extends AbstractPlayer {

    /**
     * Constructor of player.
     * 
     * @param kind
     *            kind of player
     * @param game
     *            reference to interface of game
     */
    public LocalPlayer(EKindPlayer kind, IGame game) {
        super(kind, game);
    }

    /**
     * Setup number of pot which pressed by player
     */
    public void setPot(int pot) {
        // The pot is stored before the ready flag is set; getChoose clears the flag again.
        myChoosingPot = pot;
        myIsReady = true;
    }
}
