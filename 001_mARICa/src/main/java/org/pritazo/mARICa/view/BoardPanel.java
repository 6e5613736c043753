/*
 * Builds a Kalah-style board from an array of PotLabel cells, routes pot clicks to whichever local
 * player is to move, and refreshes bean counts from the game's board state. The array index layout
 * matches the state array that the board returns: the lower row's pots, then its kalah, then the
 * upper row's pots, then its kalah. setGame has to run before createLocalPlayer, because each
 * LocalPlayer keeps the game it is given at creation. beforeStartGame clears the player slots
 * between games. The game listener reports a win through buttonPanel and a dialog.
 */
package org.pritazo.mARICa.view;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.game.AbstractGameListener;
import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.game.IGameListener;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IModelListener;
import org.pritazo.mARICa.model.IPlayer;
import org.pritazo.mARICa.model.impl.players.LocalPlayer;

public class BoardPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Its actionsButton method is called on every win event from the game listener.
	 */
	ButtonPanel buttonPanel;
	private int myCountPlayers = 0;
	private IGame myGame;
	/**
	 * massive of pots on the board
	 */
	private PotLabel[] myPotLabels;
	
	/**
	 * The two slots are filled in order by createLocalPlayer, and myCountPlayers counts how many
	 * are in use.
	 */
	private LocalPlayer[] myLocalPlayers = new LocalPlayer[2];
	/**
	 * Flag demonstrate does game.
	 */
	boolean myIsGameNow;

	/**
	 * image by side of field to passing the bean
	 */
	private HandLabel myHand;
	private int myHeightPot = 50;
	private int myWidthPot = 40;
	/**
	 * For notification for player that game is finished
	 */
	private boolean myStopGame;

	/**
	 * BoardPanel constructor. Creates all the elements of GUI.
	 * 
	 * 
	 * @param countAllPots
	 * @param iconPotWidth
	 * @param iconPotHeight
	 */
	public BoardPanel(int countAllPots, int iconPotWidth, int iconPotHeight) {
		myIsGameNow = false;
		myStopGame = false;
		myWidthPot = iconPotWidth;
		myHeightPot = iconPotHeight;
		createPotLabels(countAllPots);

		// With the default 40x50 pots this matches the preferred size computed in createPotLabels:
		// 8 pot widths (320) by 2.5 pot heights (125).
		setSize(320, 125);

		myHand = new HandLabel(new ModelListener(), myPotLabels);

		add(myHand);
	}

	public void beforeStartGame() {
		myCountPlayers = 0;
		myStopGame = false;
	}

	public HandLabel getHand() {
		return myHand;
	}

	public IPlayer createLocalPlayer(EKindPlayer kind) {
		// A third request gets null. Only beforeStartGame resets the count, after which the slots
		// are overwritten.
		if (myCountPlayers >= 2) {
			return null;
		}
		myLocalPlayers[myCountPlayers] = new LocalPlayer(kind, myGame);
		return myLocalPlayers[myCountPlayers++];
	}

	/**
	 * Create graphic form of user interface pots and kalaha with base value
	 * 
	 * 
	 * @param countAllPots
	 *            - count all pots
	 * 
	 */
	private void createPotLabels(int countAllPots) { 
		setBorder(BorderFactory.createRaisedBevelBorder());
		MouseListener mouseListener = new MouseListener();
		myPotLabels = new PotLabel[countAllPots];
		// Two of the cells are kalahs, and the rest split evenly. For 14 cells: the lower pots are
		// 0..5, kalahDown is 6, the upper pots are 7..12, and kalahUp is 13.
		int countPots = (countAllPots - 2) / 2;

		int startPotDown = 0;
		int endPotDown = countPots - 1;
		int kalahDown = endPotDown + 1;
		int startPotUp = endPotDown + 2;
		int endPotUp = countAllPots - 2;
		int kalahUp = endPotUp + 1;

		// upPan
		JPanel upPan = new JPanel();
		upPan.setLayout(new BoxLayout(upPan, BoxLayout.X_AXIS));
		// The upper row is filled from its last index down, so it reads right to left.
		// Counted from startPotUp, it is numbered from 0 like the lower row.
		for (int i = endPotUp; i >= startPotUp; i--) {
			myPotLabels[i] = new PotLabel(i - startPotUp, ESeatPlayer.UP, 0);
			upPan.add(myPotLabels[i]);
		}
		// downPan
		JPanel downPan = new JPanel();
		downPan.setLayout(new BoxLayout(downPan, BoxLayout.X_AXIS));
		for (int i = startPotDown; i <= endPotDown; i++) {
			myPotLabels[i] = new PotLabel(i, ESeatPlayer.DOWN, 0);
			downPan.add(myPotLabels[i]);
		}

		JPanel simplePotPan = new JPanel();
		simplePotPan.setLayout(new BoxLayout(simplePotPan, BoxLayout.Y_AXIS));
		simplePotPan.add(upPan);
		simplePotPan.add(Box.createVerticalStrut(myHeightPot / 2));
		simplePotPan.add(downPan);
		// The width holds one pot per column: for 14 cells and 40-pixel pots it is 40 * 6 = 240.
		simplePotPan.setPreferredSize(new Dimension(myWidthPot
				* ((countAllPots / 2) - 1), (int) (myHeightPot * 2.5)));

		// upperKalahPan
		myPotLabels[kalahUp] = new PotLabel(countPots, ESeatPlayer.UP, 0);
		JPanel manUpPan = new JPanel();
		manUpPan.setLayout(new BoxLayout(manUpPan, BoxLayout.X_AXIS));
		manUpPan.add(myPotLabels[kalahUp]);
		// lowerKalahPan
		myPotLabels[kalahDown] = new PotLabel(countPots, ESeatPlayer.DOWN, 0);
		JPanel manDownPan = new JPanel();
		manDownPan.setLayout(new BoxLayout(manDownPan, BoxLayout.Y_AXIS));
		manDownPan.add(myPotLabels[kalahDown]);

		add(manUpPan);
		add(simplePotPan);
		add(manDownPan);

		for (int i = 0; i < myPotLabels.length; i++) {
			myPotLabels[i].setConstSize(myHeightPot, myWidthPot);
			myPotLabels[i].addMouseListener(mouseListener);
			myPotLabels[i].addMouseMotionListener(mouseListener);
		}

		setPreferredSize(new Dimension(myWidthPot * ((countAllPots / 2) + 1),
				(int) (myHeightPot * 2.5)));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}

	/**
	 * @return the myGame
	 */
	public IGame getGame() {
		return myGame;
	}

	/**
	 * @param game
	 *            the myGame to set
	 */
	public void setGame(IGame game) {
		this.myGame = game;
	}

	/**
	 * @return the listener for GUI-model
	 */
	public IModelListener createModelListener() {
		return new ModelListener();
	}

	public IGameListener createGameListener() {
		return new GameListener();
	}

	private void setValueLabels(int[] stateBoard) {
		for (int i = 0; i < myPotLabels.length; i++) {
			// The state array must be at least as long as the label array and must use the same
			// index layout.
			myPotLabels[i].setCountBeans(stateBoard[i]);
		}
	}

	public void callRepaint() {
		setValueLabels(myGame.getBoard().getState());
		repaint();
	}

	/**
	 * Local class - listener of mouse events.
	 */
	private class MouseListener extends MouseAdapter implements
			MouseMotionListener {

		/**
		 * User drag mouse (not used)
		 */
		public void mouseDragged(MouseEvent e) {
		}

		/*
		 * User move mouse (not used)
		 */
		public void mouseMoved(MouseEvent e) {
		}

		/**
		 * User click on an element of the field.
		 */
		public void mouseClicked(MouseEvent e) {
			Logger.getInctanse().println("Click");
			if (!myIsGameNow || myStopGame) {
				return;
			}
			if (myCountPlayers == 0) {
				return;
			}
			LocalPlayer player = null;
			// With one local player, that player acts whenever it is the game's turn. With two,
			// the one whose isCurent is true acts, and if neither is, the click is dropped.
			if ((myCountPlayers == 1) || (myLocalPlayers[0].isCurent())) {
				player = myLocalPlayers[0];
			} else if (myLocalPlayers[1].isCurent()) {
				player = myLocalPlayers[1];
			}
			if (player == null) {
				return;
			}

			PotLabel potLabel = (PotLabel) e.getSource();
			// A click on the other side's row, or on its kalah, is ignored.
			if (potLabel.getSeat() != player.getSeat()) {
				return;
			}

			// The pot's number within its row, not its array index, goes to the game, so both
			// seats use the same 0-based numbering.
			int potIndex = potLabel.getNumberPot();
			if (myGame.canChoose(potIndex)) {
				player.setPot(potIndex);
				player.setReady(true);
			}

		}
	}

	class ModelListener implements IModelListener {
		public void statePotsChanged() {
			int[] stateBoard = myGame.getBoard().getState();
			setValueLabels(stateBoard);
			repaint();
		}

		public void statePotChanged(int pot, int countBeans) {
			// Here pot is an array index in the board's layout, not a number within a row.
			myPotLabels[pot].setCountBeans(countBeans);
			repaint();
		}
	}

	class GameListener extends AbstractGameListener {
		@Override
		public void win() {
			buttonPanel.actionsButton();
			// The dialog appears only when the game reports a winner. buttonPanel has been
			// notified before this check.
			if (myGame.isWin()) {
				JOptionPane.showMessageDialog(BoardPanel.this, myGame.getWiner()
						.toString(), "ПОБЕДА", JOptionPane.INFORMATION_MESSAGE,
						new ImageIcon(Main.class.getClassLoader().getResource(
								"images/icon_daumenhoch.gif")));
				return;
			}
		}
	}

	public IPlayer getPlayer1() {
		// Returns null until createLocalPlayer has filled this slot.
		return myLocalPlayers[0];
	}

	public IPlayer getPlayer2() {
		return myLocalPlayers[1];
	}
}
