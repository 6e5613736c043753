/*
 * Builds a vertical form that sets the level (1..7) and a "random choice" flag for each
 * computer-controlled side. Which side boxes appear depends on count and seat: count 2 builds both
 * the upper and lower boxes, count 1 builds only the box for the given seat, and any other count
 * leaves the panel empty. The package-private getters read the widgets directly. Callers should
 * read only the sides that init built, because the other side's fields stay null.
 */
package org.pritazo.mARICa.view.wizard;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.pritazo.mARICa.model.ESeatPlayer;

public class AIPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private JComboBox myComboDown;
	private JComboBox myComboUp;
	private JCheckBox myRandDown;
	private JCheckBox myRandUp;
	
	
	public AIPanel(int count, ESeatPlayer seat) {
		setName("Установки игрока Компьютер");
		init(count, seat);
	}

	/**
	 * Adds to the panel without clearing it first. A second call appends another set of boxes and
	 * points the fields at the newest widgets.
	 */
	public void init(int count, ESeatPlayer seat) {
		String[] elements = { "1", "2", "3", "4", "5", "6", "7" };
		JPanel cp = this;
		cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
		// && binds tighter than ||, so this reads count == 2 || (count == 1 && seat == UP). For
		// example, count 1 with seat DOWN skips the upper box.
		if (count == 2 || count == 1 && seat == ESeatPlayer.UP) {
			JPanel pan1 = createPanelUP(elements);
			cp.add(pan1);
			cp.add(Box.createVerticalGlue());
		}
		if (count == 2 || count == 1 && seat == ESeatPlayer.DOWN) {
			JPanel pan2 = createPanelDOWN(elements);
			cp.add(pan2);
			cp.add(Box.createVerticalGlue());	
		}
	}
		
	private JPanel createPanelUP(String[] elements) {
		JPanel pan = new JPanel();
		pan.setBorder(new TitledBorder( new LineBorder(Color.black, 2), "Верхний комп") );
		pan.add(new JLabel("Уровень"));
		myComboUp = new JComboBox(elements);
		pan.add(myComboUp);
		myRandUp = new JCheckBox("Случайный выбор", true);
		pan.add(myRandUp);
		return pan;
	}
	
	private JPanel createPanelDOWN(String[] elements) {
		JPanel pan = new JPanel();
		pan.setBorder(new TitledBorder( new LineBorder(Color.black, 2), "Нижний комп") );
		pan.add(new JLabel("Уровень"));
		myComboDown = new JComboBox(elements);
		pan.add(myComboDown);
		myRandDown = new JCheckBox("Случайный выбор", true);
		pan.add(myRandDown);
		return pan;
	}
	
	int getLevelAIDown() {
		// The items are the strings "1".."7", so the cast and parse succeed; picking "4" returns
		// 4, and the untouched combo gives its first item, 1.
		return Integer.valueOf((String)(myComboDown.getSelectedItem()));
	}
	
	int getLevelAIUp() {
		return Integer.valueOf((String)(myComboUp.getSelectedItem()));
	}
	
	boolean isRandAIDown() {
		return myRandDown.isSelected();
	}
	
	boolean isRandAIUp() {
		return myRandUp.isSelected();
	}
	
}
