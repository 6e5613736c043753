/*
 * Acts as the remote opponent in a networked game, carrying moves over one TCP connection as text
 * lines. init opens the connection either as server (listening on myPort and accepting one peer)
 * or as client (connecting to myIP), then runs a handshake: the server sends its bean count and
 * seat and waits for "yes", while the client checks both against its own settings and seat before
 * answering "yes". After that, getMove blocks while reading the peer's pot number or "stop", and
 * setChoose sends the local player's pot. Reads use a socket timeout so the waiting loops can
 * notice myStopGame, and setStopGame sends "stop" and closes the streams unless the initiative
 * flag is set.
 */
package org.pritazo.mARICa.model.impl.players;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.model.EBantumiException;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.Settings;
import org.pritazo.mARICa.view.ButtonPanel;

/**
 * This player is used during game between different PCs
 */

public class NetPlayer extends AbstractPlayer {

    private boolean myIsServer;
    private String myIP;
    private int myPort;
    /**
     * Bean count parsed from the peer's CountBeans line on the client side; it is stored before
     * the comparison, so it holds the peer's value even when the check fails.
     */
    private int myReceiveCountBeans;
    private PrintWriter myOut;
    private ServerSocket myServerSocket;
    private BufferedReader myIn;
    private Socket myClientSocket;
    /**
     * Notified when the other player stops the game
     */
    private ButtonPanel myListenerStopGame;

    /**
     * Read timeout in milliseconds applied to the connected socket; a readLine that times out only
     * logs, and the waiting loops then check myStopGame again.
     */
    private int timeout = 2000;

    /**
     * While true, setStopGame leaves the writer, reader and sockets open.
     */
    private boolean isMyInitiativeStopGame = false;

    /**
     * Constructor of net player.
     * 
     * @param kind
     *            kind of player
     * @param game
     *            reference to interface of game
     * @param isServer
     *            true if this side waits for connection
     * @param ip
     *            address of server
     * @param port
     *            port of connection
     */
    public NetPlayer(EKindPlayer kind, IGame game, boolean isServer, String ip,
            int port) {
        super(kind, game);

        myIsServer = isServer;
        myIP = ip;
        myPort = port;
    }

    public void setListenerStopGame(ButtonPanel bp) {
        myListenerStopGame = bp;
    }

    /**
     * Server side: binds the port, waits for one peer, then runs the server half of the handshake.
     * A bind failure maps to PORT_BUSY; other I/O failures keep only their message.
     */
    private void init(int port) throws BantumiException {
        myServerSocket = null;
        try {
            myServerSocket = new ServerSocket(port);
        } catch (IOException e) {
            throw new BantumiException(EBantumiException.PORT_BUSY, e
                    .getMessage());
        }

        myClientSocket = null;
        try {
            // The server socket has no timeout of its own here, so accept waits until a peer
            // connects; the two-second limit is set only on the accepted socket.
            myClientSocket = myServerSocket.accept();
            myClientSocket.setSoTimeout(timeout);
        } catch (IOException e) {
            throw new BantumiException(e.getMessage());
        }

        try {
            // The writer flushes on every println, so each protocol line reaches the peer at once.
            myOut = new PrintWriter(myClientSocket.getOutputStream(), true);
            myIn = new BufferedReader(new InputStreamReader(myClientSocket
                    .getInputStream()));
        } catch (IOException e) {
            throw new BantumiException(e.getMessage());
        }
        checkSetsByServer();
    }

    public void init() throws BantumiException {
        if (myIsServer) {
            init(myPort);
        } else {
            init(myIP, myPort);
        }
    }

    /**
     * Client side: connects to ip:port, where an unresolvable host maps to IP_WRONG, then reads
     * the two handshake lines that the server sends.
     */
    private void init(String ip, int port) throws BantumiException {
        try {
            myClientSocket = new Socket(ip, port);
            myClientSocket.setSoTimeout(timeout);
            myOut = new PrintWriter(myClientSocket.getOutputStream(), true);
            myIn = new BufferedReader(new InputStreamReader(myClientSocket
                    .getInputStream()));
        } catch (UnknownHostException e) {
            throw new BantumiException(EBantumiException.IP_WRONG, e
                    .getMessage());
        } catch (IOException e) {
            throw new BantumiException(e.getMessage());
        }
        checkSetsByClient();
    }

    private void checkSetsByServer() throws BantumiException {
        // The client reads the count line first and the seat line second, so these two sends must
        // stay in this order.
        sendCountBeans();
        sendMySeat();
        // receiveAnswer returns false only when myStopGame was set during the wait; every other
        // outcome either returns true or throws.
        if (!receiveAnswer()) {
            throw new BantumiException(EBantumiException.ERROR_SENT);
        }
    }

    private void checkSetsByClient() throws BantumiException {
        boolean count = receiveCountBeans();
        boolean seat = receiveMySeat();
        // Both reads finish before any error is thrown, so a mismatch in both gives the combined
        // code, and the yes reply is sent only when both checks pass.
        if (!count && !seat) {
            throw new BantumiException(EBantumiException.COUNT_BEANS_SEAT_WRONG);
        }
        if (!count) {
            throw new BantumiException(EBantumiException.COUNT_BEANS_WRONG);
        }
        if (!seat) {
            throw new BantumiException(EBantumiException.SEAT_WRONG);
        }
        sendAnswerYes();
    }

    public void sendAnswerYes() {
        if (myOut != null) {
            myOut.println("yes");
            Logger.getInctanse().println("Sent: yes");
        }
    }

    public void sendAnswerNo() {
        Logger.getInctanse().println("Sent: no");
        myOut.println("no");
    }

    private boolean receiveAnswer() throws BantumiException {
        String ans = "";
        try {
            // A timeout leaves ans unchanged at its initial literal, so the loop waits again; a
            // non-empty line or null ends the loop.
            do {
                try {
                    ans = myIn.readLine();
                } catch (SocketTimeoutException ste) {
                    Logger.getInctanse().println(ste.getMessage());
                }
                // Checked after every read attempt, so a stop request is seen within about one
                // timeout period.
                if (myStopGame) {
                    return false;
                }
            } while (ans == "");
        } catch (IOException e) {
            throw new BantumiException(e.getMessage());
        }
        // A closed connection ends the wait with no line at all.
        if (ans == null) {
            throw new BantumiException(EBantumiException.CONNECTION_FAILED);
        }
        if (ans.equals("no")) {
            Logger.getInctanse().println("receive no");
            throw new BantumiException(EBantumiException.NO_WANT_SETTINFS);
        }
        if (!ans.equals("yes")) {
            throw new BantumiException(EBantumiException.ERROR_SENT);
        }
        Logger.getInctanse().println("receive yes");
        return true;
    }

    private void sendCountBeans() {
        String sendCountBeans = "CountBeans " + Settings.getCountBeans();
        myOut.println(sendCountBeans);
        Logger.getInctanse().println("Send: " + sendCountBeans);
    }

    /**
     * Expects the prefix and a number: for example "CountBeans 6" gives 6, which is compared with
     * Settings.getCountBeans(). A tail that is not an integer makes parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    private boolean receiveCountBeans() throws BantumiException {
        String countBeans = "";
        try {
            do {
                try {
                    countBeans = myIn.readLine();
                } catch (SocketTimeoutException ste) {
                    Logger.getInctanse().println(ste.getMessage());
                }
                if (myStopGame) {
                    return false;
                }
            } while (countBeans == "");
        } catch (IOException e) {
            throw new BantumiException(e.getMessage());
        }
        if (countBeans == null) {
            throw new BantumiException(EBantumiException.CONNECTION_FAILED);
        }
        if (!countBeans.startsWith("CountBeans ")) {
            throw new BantumiException(EBantumiException.ERROR_SENT);
        }
        String count = countBeans.substring("CountBeans ".length());
        myReceiveCountBeans = Integer.parseInt(count);
        Logger.getInctanse().println("receive: " + countBeans);
        if (myReceiveCountBeans != Settings.getCountBeans()) {
            return false;
        }
        return true;
    }

    public int getReceiveCountBeans() {
        return myReceiveCountBeans;
    }

    /**
     * mySeat must already be set before init, because both this line and the client's comparison
     * use its text form.
     */
    private void sendMySeat() {
        String sendMySeat = "I'm " + mySeat;
        myOut.println(sendMySeat);
        Logger.getInctanse().println("Send: " + sendMySeat);
    }

    private boolean receiveMySeat() throws BantumiException {
        String receiveSeat = "";
        try {
            do {
                try {
                    receiveSeat = myIn.readLine();
                } catch (SocketTimeoutException ste) {
                    Logger.getInctanse().println(ste.getMessage());
                }
                if (myStopGame) {
                    return false;
                }
            } while (receiveSeat == "");
        } catch (IOException e) {
            throw new BantumiException(e.getMessage());
        }
        if (receiveSeat == null) {
            throw new BantumiException(EBantumiException.CONNECTION_FAILED);
        }
        if (!receiveSeat.startsWith("I'm ")) {
            throw new BantumiException(EBantumiException.ERROR_SENT);
        }
        String seat = receiveSeat.substring("I'm ".length());
        if (seat.equals(mySeat.toString())) {
            return false;
        }
        Logger.getInctanse().println("receive: " + receiveSeat);
        return true;
    }

    /**
     * Blocks until the peer sends a pot number or stop. myIsCurrent is raised first, and while it
     * stays true setChoose writes nothing to the peer.
     */
    @Override
    public void getMove() throws BantumiException {
        String fromOtherPlayer = null;
        myIsCurrent = true;
        try {
            do {
                try {
                    fromOtherPlayer = myIn.readLine(); // Ждём сообщения от
                                                        // противоположной
                                                        // стороны
                    // No line without a timeout: the other side closed the connection.
                    if (fromOtherPlayer == null && !myStopGame) {
                        // setStopGame runs before the throw, so the stop flag is raised, a stop
                        // line is attempted and, unless the initiative flag is set, the streams
                        // are closed.
                        setStopGame(true);
                        throw new BantumiException(EBantumiException.CONNECTION_FAILED);
                    }
                } catch (SocketTimeoutException ste) {
                    // A timeout leaves fromOtherPlayer null, so the loop below waits again unless
                    // the game was stopped.
                    Logger.getInctanse().println(ste.getMessage());
                } catch (IOException e) {
                    Logger.getInctanse().println(e.getMessage());
                    // Any other read failure stops the game before the error is reported.
                    setStopGame(true);
                    throw new BantumiException(e.getMessage());
                }
                if (fromOtherPlayer == null) {
                    myIsCurrent = true;
                    Logger.getInctanse().println("ждёмс");
                    if (myStopGame) {
                        Logger.getInctanse().println(
                                "NP.getMove() myStopGame="
                                        + myStopGame + "=> RETURN");
                        return;
                    }
                }
            } while (fromOtherPlayer == null);
            int pot = Integer.valueOf(fromOtherPlayer);
            if (pot < 0 || pot >= myGame.getBoard().getCountPots()) {
                throw new BantumiException(EBantumiException.ERROR_SENT);
            }
            myChoosingPot = pot;
            myIsReady = true;
        } catch (NumberFormatException e) {
            // The flag is set directly, not through setStopGame, so no stop line is sent back and
            // the streams stay open here. myListenerStopGame must have been set beforehand, since
            // the listener is then told that the peer cancelled.
            if (fromOtherPlayer.equals("stop")) {
                Logger.getInctanse().println("NetPlayer receive STOP");
                myStopGame = true;
                myListenerStopGame.cancelGameOtherPlayer();
            } else {
                throw new BantumiException(EBantumiException.ERROR_SENT);
            }
        }
    }

    @Override
    public void setChoose(int pot) {
        myIsReady = true;
        // myIsReady is raised in every case, but the pot is stored and written only while
        // myIsCurrent is false. It goes out as a decimal line, the form the peer's getMove parses.
        if (!myIsCurrent) {
            myChoosingPot = pot;
            myOut.println(pot);
        }
    }

    public void setInitiativeStopGame(boolean b) {
        isMyInitiativeStopGame = b;
    }

    @Override
    public void setStopGame(boolean stopGame) throws BantumiException {
        Logger.getInctanse().println(
                "NetPlayer myStopGame=" + myStopGame
                        + " setStopGame=" + stopGame);
        // The stop line is sent only when the state changes from not stopped to stopped, and only
        // once a writer exists.
        if (!myStopGame) {
            if (stopGame) {
                if (myOut != null) {

                    Logger.getInctanse().println("NetPlayer sent STOP");
                    myOut.println("stop");
                }
            }
        }
        // Closing depends only on the initiative flag, not on stopGame, so a call with false also
        // closes the connection unless the flag is set.
        if (!isMyInitiativeStopGame) {
            closeStream();
        }
        // Recorded last, so the check above still sees the previous value.
        myStopGame = stopGame;
    }

    public IGame getGame() {
        return myGame;
    }

    /**
     * Closes the writer, the reader and the connected socket if present; only the server side owns
     * a listening socket to close. An I/O failure while closing is rethrown as BantumiException
     * with its message.
     */
    private void closeStream() throws BantumiException {
        Logger.getInctanse().println("close Stream");
        if (myOut != null) {
            myOut.close();
        }
        try {
            if (myIn != null) {
                myIn.close();
            }
            if (myClientSocket != null) {
                myClientSocket.close();
            }
            if (myIsServer) {
                if (myServerSocket != null) {
                    myServerSocket.close();
                }
            }
        } catch (IOException e) {
            throw new BantumiException(e.getMessage());
        }
    }

    public int getPort() {
        return myPort;
    }
}
