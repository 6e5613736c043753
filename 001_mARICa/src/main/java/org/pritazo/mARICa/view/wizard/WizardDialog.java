/*
 * Modal multi-page wizard. The settings page always comes first, and createAIDialog and
 * createNetDialog append AI or network pages in the order they are called. createContent puts the
 * current page into the content pane above a shared button row, and changeNameButtons relabels the
 * buttons by page position. Ok moves to the next page or disposes the dialog after the last one;
 * cancel or closing the window disposes it and clears myIsOk. The getters then delegate to the
 * page objects, so each needs its page to have been added.
 */
package org.pritazo.mARICa.view.wizard;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.pritazo.mARICa.model.ESeatPlayer;

public class WizardDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel[] myPanels;
	private int myCountDialogs;
	private int myCurrent;
	private JButton myBack;
	private JButton myCansel;
	private JButton myOk;
	private JPanel myMainPanel;
	private JPanel myButtonPanel;
	private SettingsPanel mySetP;
	private AIPanel myAIP;
	private NetPanel myNetP;
	private boolean myIsOk;
	private JFrame myParent;

	public WizardDialog(JFrame parent) {
		super(parent, "wizard");

		myParent = parent;
		myIsOk = true;
		// There are three slots: settings plus at most two more pages. A fourth add would overflow
		// the array.
		myPanels = new JPanel[3];
		mySetP = new SettingsPanel();
		// myCountDialogs is still 0 here, so the settings page takes slot 0.
		myPanels[myCountDialogs] = mySetP;
		myCountDialogs++;
		myButtonPanel = createButtons();
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		// myCurrent is one-based; the shown page is myPanels[myCurrent - 1].
		myCurrent = 1;
		createContent();
		setModal(true);
		// With the default close disabled, closing goes only through WinAct, which marks the
		// wizard as cancelled.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public void setLocationOnCentre() {
		// Needs the dialog already sized, since its width is 0 before layout. Example: parent at x
		// 100 with width 800 and dialog width 300 gives 100 + 400 - 150 = 350.
		int x = myParent.getLocation().x + (myParent.getWidth() / 2 - this.getWidth() / 2);
		int y = myParent.getLocation().y + (myParent.getHeight() / 2 - this.getHeight() / 2);
		setLocation(x, y);
	}

	public void createAIDialog(int count, ESeatPlayer seat) {
		myAIP = new AIPanel(count, seat);
		myPanels[myCountDialogs] = myAIP;
		myCountDialogs++;
		// Refreshing here turns Ok on page 1 from "ок" into "далее" as soon as a second page
		// exists.
		changeNameButtons();
	}

	public void createNetDialog() {
		myNetP = new NetPanel();
		myPanels[myCountDialogs] = myNetP;
		myCountDialogs++;
		changeNameButtons();
	}

	private void createContent() {
		if (myMainPanel != null) {
			myMainPanel.setVisible(false);
		}
		myMainPanel = myPanels[myCurrent - 1];
		myMainPanel.setVisible(true);
		Container pan = getContentPane();
		pan.removeAll();
		pan.add(myMainPanel);
		pan.add(myButtonPanel);
		changeNameButtons();
		setTitle(myPanels[myCurrent - 1].getName());
	}

	private JPanel createButtons() {
		myBack = new JButton(" назад");
		myCansel = new JButton("отмена");
		myOk = new JButton("  ок  ");
		createActions();
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(myBack);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(myCansel);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(myOk);
		buttonPanel.add(Box.createHorizontalStrut(10));
		return buttonPanel;
	}

	private void changeNameButtons() {
		// Example: with 3 pages on page 2, the last branch enables Back and labels Ok "далее";
		// only the last page shows "ок".
		if ((myCountDialogs == 1) && (myCurrent == 1)) {
			myBack.setEnabled(false);
			myCansel.setText("отмена");
			myOk.setText("  ок  ");
		} else if (((myCountDialogs == 2) || (myCountDialogs == 3)) && (myCurrent == 1)) {
			myBack.setEnabled(false);
			myCansel.setText("отмена");
			myOk.setText(" далее");
		} else if (((myCountDialogs == 2) && (myCurrent == 2)) || ((myCountDialogs == 3) && (myCurrent == 3))) {
			myBack.setEnabled(true);
			myCansel.setText("отмена");
			myOk.setText("  ок  ");
		} else if ((myCountDialogs == 3) && (myCurrent == 2)) {
			myBack.setEnabled(true);
			myCansel.setText("отмена");
			myOk.setText(" далее");
		}
	}

	private void createActions() {
		myBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myCurrent--;
				createContent();
				repaint();
			}
		});

		myOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the network page validates; if actionOk fails, the wizard stays on the
				// current page.
				if (myPanels[myCurrent - 1] instanceof NetPanel) {
					if (((NetPanel) myPanels[myCurrent - 1]).actionOk() == false)
						return;
				}
				myCurrent++;
				// With 2 pages, Ok on page 2 makes myCurrent 3, which exceeds the count, so the
				// dialog is disposed with myIsOk still true.
				if (myCurrent <= myCountDialogs) {
					createContent();
				} else {
					dispose();
				}
				repaint();
			}
		});

		myCansel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				WizardDialog.this.dispose();
				myIsOk = false;
			}
		});
		addWindowListener(new WinAct());
	}

	private class WinAct extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			WizardDialog.this.dispose();
			myIsOk = false;
		}
	}

	/**
	 * Stays true unless the dialog was cancelled or closed, including before it is shown.
	 */
	public boolean isOk() {
		return myIsOk;
	}

	public int getCountBeans() {
		return mySetP.getCountBeans();
	}

	public int getSpeedHand() {
		return mySetP.getSpeedHand();
	}

	public int getLevelAIDown() {
		return myAIP.getLevelAIDown();
	}

	public int getLevelAIUp() {
		return myAIP.getLevelAIUp();
	}

	public boolean isRandAIDown() {
		return myAIP.isRandAIDown();
	}

	public boolean isRandAIUp() {
		return myAIP.isRandAIUp();
	}

	public String getIP() {
		return myNetP.getIP();
	}

	public int getPort() {
		return myNetP.getPort();
	}

	public boolean isServer() {
		return myNetP.isServer();
	}
}
