/*
 * Game settings page: a combo for beans per pot (1..6) beside a picture of a pot holding that
 * many, and a slider from 1 to 5 for the hand slowdown factor. Both start from the current values
 * in Settings. Listeners keep the pot picture and mySpeedHand in step with the user's choices, and
 * the package-private getters return them. The icons are loaded before the panels are built
 * because createPanelCount indexes the icon array at once.
 */
package org.pritazo.mARICa.view.wizard;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.model.impl.Settings;

public class SettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JComboBox myComboCount;
	private JLabel myPot;
	private JSlider mySpeed;
	private JLabel myHandLabel;
	private ImageIcon[] myIconsPot;
	private int mySpeedHand;
	
	public SettingsPanel() {
		setName("Настройки игры");
		
		// The slider value 1..5; movingHandLabel multiplies it by 50.
		mySpeedHand = Settings.getSpeedHand();
		
		ClassLoader cl = Main.class.getClassLoader();
		myIconsPot = new ImageIcon[6];
		// i runs from 1 to 6, so the files are pot1.png..pot6.png stored at index i-1; index k
		// shows k+1 beans.
		for (int i = 1; i <= myIconsPot.length; i++) {
			String name = "images/pots/pot" + i + ".png";
			myIconsPot[i-1] = new ImageIcon(cl.getResource(name));	
		}
		
		ImageIcon icon = new ImageIcon(cl.getResource("images/hand/palmup.png")); 
		myHandLabel = new JLabel(icon);
		
		JPanel cp = this;
		cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
		cp.add(Box.createVerticalGlue());
		cp.add(createPanelCount());
		cp.add(Box.createVerticalGlue());
		cp.add(createPanelSpeed());
		cp.add(Box.createVerticalGlue());
	}
	
	private JPanel createPanelCount() {
		Integer[] elements = { 1, 2, 3, 4, 5, 6 };
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));
		pan.setBorder(new TitledBorder( new LineBorder(Color.black, 2), 
				"Количество камней в горшке") );
		myComboCount = new JComboBox(elements);
		// Settings.getCountBeans() must lie in 1..6: a stored 4 selects index 3 and icon pot4,
		// while values outside that range make the indexing throw.
		myComboCount.setSelectedIndex(Settings.getCountBeans() - 1);
		myPot = new JLabel(myIconsPot[Settings.getCountBeans() - 1]);
		// Capping the combo at its preferred size keeps the horizontal BoxLayout from stretching
		// it across the row.
		myComboCount.setMaximumSize(myComboCount.getPreferredSize());
		myComboCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The index maps straight to an icon: choosing 2 (index 1) shows pot2.
				myPot.setIcon(myIconsPot[myComboCount.getSelectedIndex()]);
			}
		});
		pan.add(Box.createHorizontalGlue());
		pan.add(myComboCount);
		pan.add(Box.createHorizontalGlue());
		pan.add(myPot);
		pan.add(Box.createHorizontalGlue());
		return pan;
	}

	private JPanel createPanelSpeed() {
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.setBorder(new TitledBorder( new LineBorder(Color.black, 2), 
				"Коэффициент замедления руки") );
		mySpeed = new JSlider(1, 5, Settings.getSpeedHand());
		mySpeed.setPaintLabels(true);
		mySpeed.setMajorTickSpacing(1);
		mySpeed.setPaintTicks(true);		
		mySpeed.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Fires on every change, including while dragging, so getSpeedHand follows the
				// slider. If the slider is never touched, it returns the value read from Settings
				// in the constructor.
				mySpeedHand = ((JSlider)e.getSource()).getValue();
			}
		});
		pan.add(Box.createVerticalGlue());
		pan.add(mySpeed);
		pan.add(Box.createVerticalGlue());
		return pan;	
	}

	/**
	 * Moves the hand label back and forth across the slider's horizontal span in 10-pixel steps.
	 * Each step pauses mySpeedHand*50 ms, so 3 gives 150 ms. The loop never returns and blocks
	 * whichever thread calls it.
	 */
	public void movingHandLabel() {
		// The bounds are read once, in the coordinates of the slider's parent, so a later resize
		// does not change the path.
		int min = mySpeed.getLocation().x;
		int max = min + mySpeed.getSize().width;
		int y = myHandLabel.getLocation().y;
		int offset = 10;
		int k = 1;
		while (true) {
			// The direction turns only when the hand moves on towards the edge it has reached.
			if ((k < 0 && myHandLabel.getLocation().x <= min) 
					|| (k > 0 && myHandLabel.getLocation().x >= max)) {
				// The continue skips the sleep, so the first step in the new direction follows at
				// once.
				k *= -1;
				continue;
			}
			myHandLabel.setLocation(myHandLabel.getLocation().x + k*offset, y);
			try {
				Thread.sleep(mySpeedHand * 50);
			} catch (InterruptedException e) {
				// The exception clears the interrupt status, so an interrupt is only printed and
				// the loop keeps running.
				e.printStackTrace();
			}
		}	
	}
	
	int getCountBeans() {
		// Converts the zero-based index back to a count: index 0 gives 1 bean.
		return myComboCount.getSelectedIndex() + 1;
	}
	
	int getSpeedHand() {
		return mySpeedHand;
	}
}
