/*
 * Collects network settings: a radio choice between hosting a server and joining one, each with an
 * address field and a port field. The constructor creates the fields in init, lays out two
 * bordered rows through createPanel and groups the radios so only one stays selected. It then
 * fills the read-only server address with the local host address, falling back to loopback.
 * actionOk must succeed before getPort and isServer are trusted, because it stores the chosen mode
 * in myIsServer; until then the flag is false and getPort reads the client port.
 */
package org.pritazo.mARICa.view.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NetPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JRadioButton myRadioServer;
	private JRadioButton myRadioClient;
	private JTextField myIPServer;
	private JTextField myIPClient;
	private JTextField myPortServer;
	private JTextField myPortClient;
	private boolean myIsServer;
	/**
	 * createPanel compares against this field by reference, so the server row must be given this
	 * same object for its label to be greyed out.
	 */
	private final String myServerIPLabel = "ваш IP";
	
	public NetPanel() {
		setName("Установки Сетевого игрока");
		// init must run before the createPanel calls, which take the fields as arguments and add
		// them to rows.
		init();
		JPanel cp = this;
		cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
		cp.add(Box.createVerticalGlue());
		cp.add(createPanel("Создать сервер на", myRadioServer, myServerIPLabel,
				myIPServer, myPortServer));
		cp.add(Box.createVerticalGlue());
		cp.add(createPanel("Подключиться к серверу", myRadioClient, "   с IP",
				myIPClient, myPortClient));
		cp.add(Box.createVerticalGlue());

		ButtonGroup bg = new ButtonGroup();
		bg.add(myRadioServer);
		bg.add(myRadioClient);
		try {
			// The address comes from resolving the local host name; if that name cannot be
			// resolved, loopback is shown instead.
			myIPServer.setText(InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			myIPServer.setText("127.0.0.1");
		}
		myIPServer.setEnabled(false);
	}
	
    private void init() {
		myRadioServer = new JRadioButton();
		myRadioClient = new JRadioButton();
		myIPServer = new JTextField(10);
		myIPClient = new JTextField(10);
		myPortServer = new JTextField(5);
		myPortClient = new JTextField(5);
		myIPServer.setToolTipText("Ваш IP адрес");
		myIPClient.setToolTipText("IP адрес или имя компьютера, к которому подключаетесь");
		myPortServer.setToolTipText("номер порта 0..65535");
		myPortClient.setToolTipText("номер порта 0..65535");
	}
 
    /**
     * Pinning minimum and maximum to the preferred size stops BoxLayout from stretching the fields
     * across the row, so the glue between them takes the slack.
     */
    private void makeSameSize(JComponent c) {
		Dimension dim = c.getPreferredSize();
		c.setMinimumSize(dim);
		c.setMaximumSize(dim);
	}
    	
	private JPanel createPanel(String nameRad, JRadioButton radio,
			String nameLabel, JTextField ip, JTextField port) {
		JPanel pan = new JPanel();
		pan.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		radio.setText(nameRad);
		JPanel field = new JPanel();
		field.setLayout(new BoxLayout(field, BoxLayout.X_AXIS));
		field.add(Box.createHorizontalGlue());
		JLabel l = new JLabel(nameLabel);
		// This is a reference comparison: only the server row passes this exact string, so only
		// its label is disabled, matching the disabled server address field.
		if (nameLabel == myServerIPLabel) {
			l.setEnabled(false);
		}
		field.add(l);
		field.add(Box.createHorizontalGlue());
		field.add(ip);
		field.add(Box.createHorizontalGlue());
		field.add(new JLabel("Порт: "));
		field.add(Box.createHorizontalGlue());
		field.add(port);
		field.add(Box.createHorizontalGlue());

		makeSameSize(ip);
		makeSameSize(port);

		pan.add(radio);
		pan.add(field);
		radio.setAlignmentX(Component.LEFT_ALIGNMENT);
		field.setAlignmentX(Component.LEFT_ALIGNMENT);
		pan.setAlignmentX(Component.CENTER_ALIGNMENT);
		return pan;
	}

	private void showOptionPane(String message) {
		JOptionPane.showMessageDialog(this, message, "Ошибка",
				JOptionPane.ERROR_MESSAGE);	
	}

	public boolean actionOk() {
		// Checks run in order and stop at the first failure with one error dialog. Only empty text
		// is rejected, so a port such as "abc" passes here and is handled later by getPort.
		if (!myRadioServer.isSelected() & !myRadioClient.isSelected()) {
			showOptionPane("Выберите тип подключения");
			return false;
		}
		if ((myRadioClient.isSelected()) && (myIPClient.getText().equals(""))) {
			showOptionPane("Введите IP/hostname сервера");
			return false;
		}
		if ((myRadioClient.isSelected()) && (myPortClient.getText().equals(""))) {
			showOptionPane("Введите номер порта клиента");
			return false;
		}
		if ((myRadioServer.isSelected()) && (myPortServer.getText().equals(""))) {
			showOptionPane("Введите номер порта сервера");
			return false;
		}
		// The mode is saved only on success; a failed check leaves the earlier value in place.
		myIsServer = myRadioServer.isSelected();
		return true;
	}
	
	String getIP() {
		// Always returns the client field, whichever mode was chosen; the text may be a host name
		// rather than a numeric address.
		return myIPClient.getText();
	}
	
	/**
	 * Reads the port for the mode saved by actionOk. Non-numeric text yields 65000, and values
	 * outside 0..65535 are capped, e.g. "70000" gives 65535 and "-1" gives 0.
	 */
	int getPort() {
			 int port;
			 try {
				 // Integer.valueOf does not trim, so a port typed as " 8080" falls to the 65000
				 // default.
				 if (myIsServer) {
					 port = Integer.valueOf(myPortServer.getText());
				 }
				 else {
					 port = Integer.valueOf(myPortClient.getText());
				 }
			 }
			 catch (NumberFormatException exc) {
				 return 65000;
			 }
			 if (port > 65535) {
				 return 65535;
			 }
			 if (port < 0) {
				 return 0;
			 }
			 return port;	
	}
	
	boolean isServer() {
		return myIsServer;
	}
}
