/*
 * Shows a modal dialog with a connecting icon while a background thread runs the network player's
 * init, and reports the outcome through two flags that ButtonPanel polls after the dialog closes.
 * Opening the window starts that thread, and closing it asks the network player to stop. When init
 * fails because the two sides disagree on bean count, seats or both, the user is asked to accept
 * the opponent's values, and the answer is sent to the peer. Any other failure is shown and marked
 * as an error. Both exits end in dispose, which releases the caller blocked in setVisible.
 */
package org.pritazo.mARICa.view;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.model.EBantumiException;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.Settings;
import org.pritazo.mARICa.model.impl.players.NetPlayer;

/**
 * This dialog shows waiting connect for net player from another side.
 * 
 *
 */
public class ConnectDialog extends JDialog {

	private NetPlayer myNP;
	private ButtonPanel myButtonPanel;
	/**
	 * myError and myIsReady are written by the connect thread or the close handler and read by
	 * ButtonPanel's polling loop; myError only matters once myIsReady is true.
	 */
	private boolean myError;
	private boolean myIsReady;
	private JFrame mainFrame;
	private static final long serialVersionUID = 1L;

	/**
	 * The connection thread starts once the caller has shown this modal dialog, so the dispose at
	 * its end always closes it.
	 */
	public ConnectDialog(JFrame parent, NetPlayer np, ButtonPanel bp) {
		super(parent, "Соединяюсь");
		mainFrame = parent;
		setModal(true);
		// Closing goes only through WinAct.windowClosing, so the network player is told to stop
		// before the dialog is disposed.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WinAct());
		myNP = np;
		myButtonPanel = bp;
		String title = "Соединяюсь на порту " + myNP.getPort();
		setTitle(title);
		ClassLoader cl = Main.class.getClassLoader();
		Icon icon = new ImageIcon(cl.getResource("images/connect.gif"));
		JPanel pan = new JPanel();
		pan.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));
		JLabel label = new JLabel(icon);
		pan.add(label);
		setContentPane(pan);
		// Fixes the dialog size to the icon plus 10 pixels in each direction.
		Dimension dim = new Dimension(icon.getIconWidth()+10, icon.getIconHeight()+10);
		setMinimumSize(dim);
		setPreferredSize(dim);
		setMaximumSize(dim);
	}
	
	private class WinAct extends WindowAdapter {
		
		@Override
		public void windowOpened(WindowEvent e) {
			createThread();
		}
		
		@Override
		public void windowClosing(WindowEvent e) {
			try {
				// If stopping fails, both flags are set so ButtonPanel's loop ends and treats it
				// as an error; on success the flags are left to the connect thread.
				myNP.setStopGame(true);
			} catch (BantumiException e1) {
				if (Logger.getInctanse().isLog()) e1.printStackTrace();
				myError = true;
				myIsReady = true;
				JOptionPane.showMessageDialog(mainFrame, e1.getMessage(),
						"Ошибка", JOptionPane.OK_OPTION, 
						new ImageIcon(Main.class.getClassLoader().getResource("images/error.gif")));
			}
			dispose();
		}
 	}
	
	public boolean isError() {
		return myError;
	}
	
	/**
	 * return true when connecting is finished, successfully or not.
	 * @return true if connecting is finished
	 */
	public boolean isReady() {
		return myIsReady;
	}
	
	/**
	 * create separate thread of connect.
	 */
	private void createThread() {
		Thread connectThread = new Thread("connect") {
			
			public void run() {
				//initialize
				try {
					myNP.init();
					myIsReady = true;
				} catch (BantumiException e) {
					// Only the mismatch codes can be settled. COUNT_BEANS_SEAT_WRONG asks both
					// questions in turn, and a No to either one sends No to the peer. For example,
					// Yes on beans then No on seats stores the received count but still ends with
					// sendAnswerNo and an error.
					if (e.getCode() == EBantumiException.COUNT_BEANS_WRONG || e.getCode() == EBantumiException.SEAT_WRONG
							|| e.getCode() == EBantumiException.COUNT_BEANS_SEAT_WRONG) {
						boolean isAnswerYes = true;
						UIManager.put("OptionPane.noButtonText", "Нет");
						UIManager.put("OptionPane.yesButtonText", "Да");
						ImageIcon icon = new ImageIcon(Main.class.getClassLoader().getResource("images/icon_mega_kaugummi.gif"));
						if (e.getCode() == EBantumiException.COUNT_BEANS_WRONG || e.getCode() == EBantumiException.COUNT_BEANS_SEAT_WRONG) {
							String question = EBantumiException.COUNT_BEANS_WRONG.getStringValue()+"\n Исправить на " + myNP.
								getReceiveCountBeans() + "? (выбрав Нет - игра закончится)";
							int res = JOptionPane.showConfirmDialog(mainFrame, question, "Ошибка", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, icon);
							// OK_OPTION and YES_OPTION share the value 0, so this tests for Yes.
							if (res == JOptionPane.OK_OPTION) {
								// Stored only in Settings; ButtonPanel copies it into the board
								// after the dialog closes.
								Settings.setCountBeans(myNP.getReceiveCountBeans());
							}
							else {
								isAnswerYes = false;
								myError = true;
								myIsReady = true;
							}
						}
						if (e.getCode() == EBantumiException.SEAT_WRONG || e.getCode() == EBantumiException.COUNT_BEANS_SEAT_WRONG) {
								String question = EBantumiException.SEAT_WRONG.getStringValue()+"\n Исправить? (выбрав Нет - игра закончится)";
								int res = JOptionPane.showConfirmDialog(mainFrame, question, "Ошибка", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, icon);
								if (res == JOptionPane.OK_OPTION) {
									// Swaps both seat combos and the game's seats through
									// ButtonPanel, from this background thread.
									myButtonPanel.reverseSeatPlayer();
								}
								else {
									isAnswerYes = false;
									myError = true;
									myIsReady = true;
								}
						}
						if (isAnswerYes) 
							myNP.sendAnswerYes();
						else 
							myNP.sendAnswerNo();
					}
					else {
						myError = true;
						myIsReady = true;
						JOptionPane.showMessageDialog(mainFrame, e.getMessage(),
								"Ошибка", JOptionPane.OK_OPTION, 
								new ImageIcon(Main.class.getClassLoader().getResource("images/error.gif")));
					}
				}
				// Set after success, after an answered mismatch (where myError stays false) and
				// after other failures, so the caller's polling loop can end once dispose releases
				// it.
				myIsReady = true;
				dispose();
			}
		};
		connectThread.start();
	}

}
