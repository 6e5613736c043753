/*
 * Shows one arrow button per seat with a minutes:seconds clock between them, and the game drives
 * this panel through the listener returned by createGameListener. changePlayer dims the arrow of
 * the seat that is not moving, and a null seat lights both arrows. startTime resets the count and
 * starts a one-second Swing timer whose ticks raise the count and redraw the label. stopTime halts
 * the timer and restores the placeholder text. Each listener created holds its own timer and
 * count.
 */
package org.pritazo.mARICa.view;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.game.AbstractGameListener;
import org.pritazo.mARICa.game.IGameListener;
import org.pritazo.mARICa.model.ESeatPlayer;

/**
 * Class implementation of panel to displays the arrows and timing of each
 * stage of the game.
 */
public class ArrowPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JButton myUp;

	private JButton myDown;

	private JLabel myTimeLabel;

	private ImageIcon myIconUp;

	private ImageIcon myIconDown;

	private ImageIcon myIconNoAct;
	
	/**
	 * Timer period in milliseconds, so the clock advances one second per tick.
	 */
	private final int TIMER_DELAY = 1000;
	
	public ArrowPanel(int iconPotHeight) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		myUp = new JButton();
		myDown = new JButton();
		myTimeLabel = new JLabel("- -:- -");
		
		ClassLoader classLoader = Main.class.getClassLoader();
		myIconUp = new ImageIcon(classLoader
				.getResource("images/arrowup.png"));

		myIconDown = new ImageIcon(classLoader
				.getResource("images/arrowdown.png"));
		
		myIconNoAct = new ImageIcon(classLoader
				.getResource("images/arrownoact.png"));
		
		myUp.setIcon(myIconUp);
		myDown.setIcon(myIconDown);
		
		// Each button is as wide as the placeholder label and 5 pixels taller than the up icon.
		Dimension dim = new Dimension(myTimeLabel.getPreferredSize().width
				, myIconUp.getIconHeight()+5);
		myUp.setPreferredSize(dim);
		myDown.setPreferredSize(dim);
		
		
		// The panel is 7 pixels wider than the buttons and as tall as a pot icon, so it lines up
		// beside the board row.
		dim = new Dimension(dim.width+7, iconPotHeight);
		setPreferredSize(dim);
		setMaximumSize(dim);
		
		myUp.setAlignmentX(CENTER_ALIGNMENT);
		myDown.setAlignmentX(CENTER_ALIGNMENT);
		myTimeLabel.setAlignmentX(CENTER_ALIGNMENT);
		add(myUp);
		add(Box.createVerticalGlue());
		add(myTimeLabel);
		add(Box.createVerticalGlue());
		add(myDown);
		
	}

	public IGameListener createGameListener() {
		return new GameListener();
	}
	
	private class GameListener extends AbstractGameListener implements
			ActionListener {
		private int myTime = 0;
		private final Timer myTimer = new Timer(TIMER_DELAY, this);
		
		public GameListener() {}

		@Override
		public void changePlayer(ESeatPlayer current) {
			// A null seat means no side is to move, so both arrows are shown active.
			if (current == null) {
				myDown.setIcon(myIconDown);
				myUp.setIcon(myIconUp);
				return;
			}
			if (current == ESeatPlayer.DOWN) {
				myUp.setIcon(myIconNoAct);
				myDown.setIcon(myIconDown);
			} else {
				myDown.setIcon(myIconNoAct);
				myUp.setIcon(myIconUp);
			}
		}

		@Override
		public void stopTime() {
			myTimer.stop();
			myTimeLabel.setText("- -:- -");
			myTime = 0;
		}

		@Override
		public void startTime() {
			// The count restarts at zero on every start, so the label reads 00:00 at once instead
			// of waiting a second for the first tick.
			myTime = 0;
			myTimeLabel.setText(timeToString());
			myTimer.start();
			repaint();
		}

		/**
		 * A Swing Timer fires on the event dispatch thread, so the label can be updated directly
		 * here.
		 */
		public void actionPerformed(ActionEvent e) {
			myTime++;
			myTimeLabel.setText(timeToString());
			repaint();
		}

		private String timeToString() {
			int sec = myTime % 60;
			// Subtracting the seconds leaves whole minutes, and the mod 60 drops hours: for 3725
			// the seconds are 5 and the minutes are 3720/60 = 62 % 60 = 2, giving "02:05".
			int minute = (myTime - sec) / 60 % 60;
			StringBuffer sb = new StringBuffer();
			if (minute < 10) {
				sb.append("0");
			}
			sb.append(minute);
			sb.append(":");
			if (sec < 10) {
				sb.append("0");
			}
			sb.append(sec);
			return sb.toString();
		}

	}
}
