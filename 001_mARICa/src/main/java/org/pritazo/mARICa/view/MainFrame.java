/*
 * Builds the main game window: a horizontal row of an arrow panel, the board and a button panel,
 * with the board's hand label laid over them on the frame's layered pane. The constructor links
 * the panels through their package fields, so the button panel can reach the board, the arrows and
 * the frame, and the board can reach the button panel. Closing the window first ends a running
 * game through the button panel. F1 and F3 open the help and about dialogs from whichever control
 * has focus.
 */
package org.pritazo.mARICa.view;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.model.impl.Settings;

public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Static, so one board is shared by all frame instances and reachable without one; each new
     * frame replaces it.
     */
    static BoardPanel myBoardPanel;
    ArrowPanel myArrowPanel;
    ButtonPanel myButtonPanel;
    static Settings mySets;

    public MainFrame() {
        super("Bantumi / Калах");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // меняем иконку
        URL urlImage = MainFrame.class.getClassLoader().getResource("images/icon.png");
        ImageIcon icon = new ImageIcon(urlImage);
        setIconImage(icon.getImage());

        int iconPotWidth = 40;
        int iconPotHeight = 50;


        // Each player has Settings.getCountPots() pots plus one kalah, so 6 pots per side gives
        // 6*2+2 = 14 labels.
        int countAllPots = (Settings.getCountPots() * 2) + 2; //количество всех ям на доске
        myBoardPanel = new BoardPanel(countAllPots, iconPotWidth, iconPotHeight);
        myBoardPanel.setEnabled(false);//до начала игры доска недоступна
        // The arrow panel takes the board's preferred height so the two line up in the row.
        myArrowPanel = new ArrowPanel(myBoardPanel.getPreferredSize().height);

        myButtonPanel = new ButtonPanel();
        myButtonPanel.boardPanel = myBoardPanel;
        myButtonPanel.arrowPanel = myArrowPanel;
        myButtonPanel.mainFrame = this;
        myBoardPanel.buttonPanel = myButtonPanel;

        // создаем JPanel и добавляем туда наши "компоненты"
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(10, 5, 10, 5));

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        mainPanel.add(myArrowPanel);
        // Glue on both sides of the board takes up spare width, keeping the board centred between
        // the side panels as the frame grows.
        mainPanel.add(Box.createHorizontalGlue());
        mainPanel.add(myBoardPanel);
        mainPanel.add(Box.createHorizontalGlue());
        mainPanel.add(myButtonPanel);

        getContentPane().add(mainPanel);
        // Layer 2 lies above the content pane's layer, so the hand is painted over the pots while
        // it moves between them.
        getLayeredPane().add(myBoardPanel.getHand(), Integer.valueOf(2));

        addWindowListener(new WinAct());
        // The frame gets key events only while no control holds keyboard focus. Focus sits in a
        // combo box or a button, so their key events are handed to the same listener, and F1 and
        // F3 work whichever control has focus.
        final MyKeyListener keyListener = new MyKeyListener();
        addKeyListener(keyListener);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                if (e.getID() == KeyEvent.KEY_PRESSED
                        && SwingUtilities.getWindowAncestor(e.getComponent()) == MainFrame.this) {
                    keyListener.keyPressed(e);
                }
                // Returning false lets the event go on to its normal target, so the focused
                // control still handles the key as well.
                return false;
            }
        });

    }

    private class WinAct extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            //если идет игра, завершаем ее
            if (myButtonPanel.isGameNow) {
                myButtonPanel.actionsButton();
            }

            dispose();
        }
    }

    //здесь обрабатываются всякие разные функции кнопок

    private class MyKeyListener implements KeyListener {

        @Override
        public void keyPressed(KeyEvent key) {
            Logger.getInctanse().println("MainFrame Key");
            // Keys other than F1 and F3 are ignored. The dispatcher forwards only KEY_PRESSED
            // events, so keyTyped is reached only through the frame's own listener.
            switch (key.getKeyCode()) {
                case KeyEvent.VK_F1:
                    createHelpWindow();
                    break;
                case KeyEvent.VK_F3:
                    createAboutWindow();
                    break;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

        @Override
        public void keyTyped(KeyEvent e) {
            Logger.getInctanse().println("MainFrame Key");
        }
    }

    private void createHelpWindow() {
        // UIManager defaults are global, so these button labels stay set for every later option
        // pane in the application, not only this dialog.
        UIManager.put("OptionPane.yesButtonText", "OK (F1)");
        UIManager.put("OptionPane.noButtonText", "управление (F2)");
        UIManager.put("OptionPane.cancelButtonText", "о программе (F3)");

        // JOptionPane shows each element of the array on its own line.
        String[] str = new String[]{"Bantumi ", "\n", "\n"};
        JOptionPane.showMessageDialog(this, str, "Правила  Bantumi ", JOptionPane.INFORMATION_MESSAGE);
    }

    private void createAboutWindow() {
        URL urlIconAbout = MainFrame.class.getClassLoader().getResource("images/iconAbout.jpg");
        JOptionPane.showMessageDialog(this,
                new String[]{" автор - Петрова Ольга ", "Bantumi  v1.0"},
                "О программе", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(urlIconAbout));
    }
}
