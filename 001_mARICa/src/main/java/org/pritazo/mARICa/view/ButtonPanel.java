/*
 * Holds the Start/Stop button between two combo boxes that pick the kind of the upper and lower
 * player, and runs a whole game session from that button. Start reads both choices and runs the
 * settings wizard. It then builds the board, the game and both players, and waits through a modal
 * connect dialog when one side plays over the network. Last, it attaches the board, arrow and hand
 * listeners and starts the game. Stop clears the running flags and disables the board. One
 * listener instance keeps the started/stopped state; actionsButton and cancelGameOtherPlayer reuse
 * it by calling it directly.
 */
package org.pritazo.mARICa.view;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.game.AbstractGameListener;
import org.pritazo.mARICa.game.Game;
import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IBoard;
import org.pritazo.mARICa.model.IPlayer;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.Board;
import org.pritazo.mARICa.model.impl.Settings;
import org.pritazo.mARICa.model.impl.players.AIAlphaBetaPlayer;
import org.pritazo.mARICa.model.impl.players.NetPlayer;
import org.pritazo.mARICa.view.wizard.WizardDialog;

/**
 * This panel contained button 'Start' and the choice of player kinds.
 * If 'Start' click - starting game. If 'Stop' - stop game.
 * 
 *
 */
public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These three panels are never assigned in this class, and Start dereferences all of them, so
	 * they must be set from the same package before the first click.
	 */
	BoardPanel boardPanel;
	ArrowPanel arrowPanel;
	MainFrame mainFrame;
	/**
	 * True only between a completed Start and the next Stop; every early return in the Start
	 * branch leaves it false.
	 */
	public boolean isGameNow;
	private JButton myButton;
	private JComboBox myComboBoxDown;
	private JComboBox myComboBoxUp;
	private ImageIcon myStartIcon;
	private ImageIcon myStopIcon;
	/**
	 * Replaced on each Start; reverseSeatPlayer dereferences it, so that method needs a Start to
	 * have created a game first.
	 */
	private IGame myGame;
	
	public ButtonPanel() {		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));		
		ClassLoader cl = Main.class.getClassLoader();
		this.myStartIcon = new ImageIcon(cl.getResource("images/start.png"));
		this.myStopIcon = new ImageIcon(cl.getResource("images/stop.png"));
		// Both combo boxes share this icon array, and the selected index maps to a player kind in
		// analyseComboBox: 0 local human, 1 AI, 2 network.
		ImageIcon[] kindPl = new ImageIcon[3];
		kindPl[0] = new ImageIcon(cl.getResource("images/man.png"));
		kindPl[1] = new ImageIcon(cl.getResource("images/ai.png"));
		kindPl[2] = new ImageIcon(cl.getResource("images/net.png"));
		this.myComboBoxDown = new JComboBox(kindPl);
		this.myComboBoxUp = new JComboBox(kindPl);
		this.myButton = new JButton();
		this.myButton.setIcon(this.myStartIcon);
		this.myButton.addActionListener(new ActionListenerForButton());
		this.myButton.setAlignmentX(JButton.CENTER_ALIGNMENT);	
		//set size
		Dimension dim = new Dimension(myButton.getPreferredSize().width, this.myComboBoxUp.getPreferredSize().height) ;
		this.myComboBoxDown.setMaximumSize(dim);
		this.myComboBoxUp.setMaximumSize(dim);
		this.myButton.setMaximumSize(dim);
		this.add(Box.createVerticalStrut(10));
		this.add(this.myComboBoxUp);		
		this.add(Box.createVerticalStrut(20));
		this.add(this.myButton);
		this.add(Box.createVerticalStrut(20));
		this.add(this.myComboBoxDown);
		this.add(Box.createVerticalStrut(10));
		addKeyListener(new MyKeyListener());
		
	}
	
	/**
	 * simulates a click on this button.
	 */
	public void actionsButton() {
		// Calls the first registered listener, the ActionListenerForButton added in the
		// constructor, with a null event, which its actionPerformed never reads.
		myButton.getActionListeners()[0].actionPerformed(null);
	}	

	/**
	 * make listener for button - start or stop game.
	 * 
	 *
	 */
	private class ActionListenerForButton implements ActionListener {
		
		/**
		 * False means the button shows Start. It flips only at the end of actionPerformed, so each
		 * early return leaves the button on Start: two network players, a cancelled wizard or a
		 * failed connection.
		 */
		boolean stateButton = false;
		
		public void actionPerformed(ActionEvent e) {
			//if game is started
			if (stateButton) {
				Logger.getInctanse().println("press Stop");
				// Stop branch: the running flag is cleared in the game, in the board panel and
				// here, stop-time listeners are notified through the concrete Game, and the board
				// stops taking clicks.
				isGameNow = false;
				boardPanel.getGame().setIsGameNow(false);
				boardPanel.myIsGameNow = false;
				((Game)boardPanel.getGame()).callMessageListenersStopTime();
				boardPanel.setEnabled(false);
			}
			else {
				Logger.getInctanse().println("press Start");
				// A null kind, from a combo with no selection, matches none of the branches below,
				// and createPlayer then returns null.
				EKindPlayer ekindDown = analyseComboBox(myComboBoxDown);
				EKindPlayer ekindUp = analyseComboBox(myComboBoxUp);
				// The wizard gets one AI page for two players when both seats are AI, otherwise a
				// one-player page for the AI seat, checking the lower seat first. It also gets a
				// network page when exactly one seat is networked.
				WizardDialog wd = new WizardDialog(mainFrame); 
				//need to AI player ?
				if ((ekindDown == EKindPlayer.COMP) && (ekindUp == EKindPlayer.COMP)) {
						wd.createAIDialog(2, null);
				}
				else {
					if (ekindDown == EKindPlayer.COMP) {
						wd.createAIDialog(1, ESeatPlayer.DOWN);
					}
					else {
						if (ekindUp == EKindPlayer.COMP) {
							 wd.createAIDialog(1, ESeatPlayer.UP);
						}						
					}
				}
				//two net players are not allowed
				if ((ekindDown == EKindPlayer.HUMANLAN) && (ekindUp == EKindPlayer.HUMANLAN)) {
					// Rejected before the wizard is shown, so nothing is built and the button
					// stays on Start.
					JOptionPane.showMessageDialog(mainFrame, "Нельзя 2х игроков сделать сетевыми",
								"Ошибка", JOptionPane.OK_OPTION, 
								new ImageIcon(Main.class.getClassLoader().getResource("images/error.gif")));
						return;
				}
				else {
					if (ekindDown == EKindPlayer.HUMANLAN) {
						wd.createNetDialog();
					}
					else {
						if (ekindUp == EKindPlayer.HUMANLAN) {
							wd.createNetDialog();
						}						
					}
				}
				//create main WizardDialog 
				wd.setSize(300, 250);
				// Centres the wizard on the main frame: with the frame at x=100 and 600 wide, and
				// the wizard 300 wide, x = 100 + 300 - 150 = 250.
				int x = mainFrame.getLocation().x + mainFrame.getWidth()/2 - wd.getWidth()/2;
				int y = mainFrame.getLocation().y + mainFrame.getHeight()/2 - wd.getHeight()/2;
				wd.setLocation(x, y);
				wd.setVisible(true);
				//the user has canceled the wizard settings
				if (!wd.isOk()) return;
				
				// Settings are stored before the Board is built, because the board's pot and bean
				// counts are read back from Settings.
				Settings.setCountBeans(wd.getCountBeans());
				Settings.setSpeedHand(wd.getSpeedHand());				
				//create board and game
				IBoard board = new Board(Settings.getCountPots(), Settings.getCountBeans());				
				myGame = new Game(board);				
				boardPanel.beforeStartGame();
				boardPanel.setGame(myGame);				
				
				//create 1 player
				myGame.setPlayer1(createPlayer(true, ekindDown, myGame, wd));
				//create 2 player
				myGame.setPlayer2(createPlayer(false, ekindUp, myGame, wd));
				//if the first player is a net player, wait for the connection
				ConnectDialog con = null;
				// Player 1 is the lower seat (isDown true) and player 2 the upper. Two network
				// players were rejected above, so at most one ConnectDialog is made.
				if (myGame.getPlayer1().getKindPlayer() == EKindPlayer.HUMANLAN) {
					con = new ConnectDialog(mainFrame, (NetPlayer)myGame.getPlayer1(), ButtonPanel.this);
				}
				else {
					//if the second player is a net player, wait for the connection
					if (myGame.getPlayer2().getKindPlayer() == EKindPlayer.HUMANLAN) {
						con = new ConnectDialog(mainFrame, (NetPlayer)myGame.getPlayer2(), ButtonPanel.this);
					}
				}		
				if (con != null) {
					con.setSize(250, 90);
					x = mainFrame.getLocation().x + mainFrame.getWidth()/2 - con.getWidth()/2;
					y = mainFrame.getLocation().y + mainFrame.getHeight()/2 - con.getHeight()/2;
					con.setLocation(x, y);
					con.setVisible(true);
					// The dialog is modal, so setVisible returns only after the connect thread or
					// the close handler disposes it. The loop then polls once a second until
					// isReady is set.
					while(!con.isReady()) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							JOptionPane.showMessageDialog(mainFrame, e1.getMessage(),
									"Ошибка", JOptionPane.OK_OPTION, 
									new ImageIcon(Main.class.getClassLoader().getResource("images/error.gif")));
						}
					}
					// On a refused or failed connection the new game is left unstarted and the
					// button stays on Start.
					if (con.isError()) return;
				}
				// Re-applies the bean count because the connect dialog may have replaced the
				// Settings value with the count received from the opponent after this board was
				// built.
				board.setCountBeans(Settings.getCountBeans());
				//new game listener
				myGame.addListener(boardPanel.createGameListener());
				//new arrow listener
				myGame.addListener(arrowPanel.createGameListener());
				//new hand listener
				myGame.addListener(boardPanel.getHand().createGameListener());
				//listener for listen exception
				myGame.addListener(new ShowExseption());
				//setting for hand
				boardPanel.getHand().setSpeed();
				boardPanel.getHand().setStartPos(boardPanel.getLocation());
				boardPanel.callRepaint();
				boardPanel.setEnabled(true);
				//startGame
				((Game)myGame).start();
				boardPanel.myIsGameNow = true;
				isGameNow = true;			
			}
			stateButton = !stateButton;
			changeState();
		}
		
		/**
		 * return kind of player from JComboBox for this player
		 * 
		 * @param box - source box of kind
		 * @return result value
		 */
		private EKindPlayer analyseComboBox(JComboBox box) {
			// getSelectedIndex returns -1 when nothing is selected, which falls to the default and
			// yields null.
			switch(box.getSelectedIndex()) {
				case 0: return EKindPlayer.HUMANLOC;
				case 1: return EKindPlayer.COMP;
				case 2: return EKindPlayer.HUMANLAN;
				default: return null;
			}
		}
		
		/**
		 * change state of button
		 */
		private void changeState() {
			// Runs after the toggle, so the icon shows the action the next click takes: Stop while
			// a game runs, Start otherwise.
			if (!stateButton) {
				myButton.setIcon(myStartIcon);
			}
			else{
				myButton.setIcon(myStopIcon);
			}		
		}
		
	}
	/**
	 * Creates player from his kind
	 * 
	 * @param isDown - this seat player;
	 * @param ekind - player kind;
	 * @param game - this game for whom creating
	 * @param wd - settings for AI and net player
	 * @return player for play with
	 */
	private IPlayer createPlayer(boolean isDown, EKindPlayer ekind, IGame game, WizardDialog wd) {
		// Stays null when ekind is null, since no branch matches.
		IPlayer pl = null;
		//create local player
		if (ekind == EKindPlayer.HUMANLOC) {
			// Local human players come from the static board panel on MainFrame, not from this
			// panel's boardPanel field.
			pl = MainFrame.myBoardPanel.createLocalPlayer(ekind);  
		}
		//create AI player
		if (ekind == EKindPlayer.COMP) {
			if (isDown) {
				// AI level and randomness come from the wizard settings for the matching seat.
				pl = new AIAlphaBetaPlayer(ekind, game, wd.getLevelAIDown(), wd.isRandAIDown());   
			}
			else {
				pl = new AIAlphaBetaPlayer(ekind, game, wd.getLevelAIUp(), wd.isRandAIUp());  
			}
		}
		//create net player
		if (ekind == EKindPlayer.HUMANLAN) {
			NetPlayer net = new NetPlayer(ekind, game, wd.isServer(), wd.getIP(), wd.getPort());
			net.setListenerStopGame(this);
			pl = net;
		}
		return pl;		
	}
	
	public void reverseSeatPlayer() {
		// Swaps the two combo selections so the seat choices follow the swapped players, then
		// tells the current game. ConnectDialog calls this from its connect thread when the
		// opponent reports a seat mismatch, after Start has already created myGame.
		int down = myComboBoxDown.getSelectedIndex();
		int up = myComboBoxUp.getSelectedIndex();
		myComboBoxDown.setSelectedIndex(up);
		myComboBoxUp.setSelectedIndex(down);
		myGame.reverseSeatPlayer();
	}
	
	public void cancelGameOtherPlayer() {
		Logger.getInctanse().println("cancelGame");
		// Runs the Stop branch only while a game is running, then always shows the user that the
		// opponent declined.
		if (((ActionListenerForButton)myButton.getActionListeners()[0]).stateButton) 
			myButton.getActionListeners()[0].actionPerformed(null);
		JOptionPane.showMessageDialog(mainFrame, "Ваш оппонент отказался играть", "Отказ играть",
				JOptionPane.WARNING_MESSAGE, 
				new ImageIcon(Main.class.getClassLoader().getResource("images/icon_cry.gif")));
	}
	/**
	 * Look for happen exception
	 * 
	 *
	 */
	private class ShowExseption extends AbstractGameListener {		
		/**
		 * Reports each game exception in an error dialog; the stack trace is printed only when
		 * logging is on.
		 */
		public void happenException(BantumiException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage(),
					"Ошибка", JOptionPane.OK_OPTION, 
					new ImageIcon(Main.class.getClassLoader().getResource("images/error.gif")));
			if (Logger.getInctanse().isLog()) e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * if click on shortcuts this listener execute different commands
	 * 
	 *
	 */
	private class MyKeyListener implements KeyListener {

		@Override
		public void keyPressed(KeyEvent key) {
			Logger.getInctanse().println("ButtonPanel Key");
			// F1 opens the rules dialog and F3 the about dialog; other keys do nothing. Key events
			// reach this listener only while the panel has keyboard focus.
			switch (key.getKeyCode()) {
			case KeyEvent.VK_F1 :  
				createHelpWindow();
				break;
			case KeyEvent.VK_F3 :   
				createAboutWindow();
				break;
			default:
			}
		}	
		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
			Logger.getInctanse().println("ButtonPanel Key");
		}
		
	}
	/**
	 * make bar with Help
	 *
	 */
	private void createHelpWindow() {
		// UIManager entries are global and stay in effect for option panes shown later;
		// ConnectDialog overwrites the yes and no texts before its own questions.
		UIManager.put("OptionPane.yesButtonText", "OK (F1)");
		UIManager.put("OptionPane.noButtonText", "управление (F2)");
		UIManager.put("OptionPane.cancelButtonText","о программе (F3)");
		// Each element of the string array is shown on its own line.
		JOptionPane.showMessageDialog(mainFrame,
				 new String[] {"Bantumi ",
				"\n",
				"\n"},
				"Правила  Bantumi ", JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void createAboutWindow() {
		// The icon is loaded from the classpath through MainFrame's class loader.
		URL urlIconAbout = MainFrame.class.getClassLoader().getResource("images/iconAbout.jpg");		
		JOptionPane.showMessageDialog(mainFrame,
				 new String[] {" автор - Петрова Ольга ",
				"Bantumi  v1.0"},
				"О программе", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(urlIconAbout));
	}
}
