/*
 * Shows one pot of the board as an image chosen by its bean count, and gives the count as a
 * tooltip too. All labels share one static array of 21 pot images, indexed by bean count. Each
 * constructor reloads that array, so the last label built supplies the images for all of them.
 */
package org.pritazo.mARICa.view;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.model.ESeatPlayer;

/**
 * Label which represents pot.
 */
public class PotLabel extends JLabel {

    private static final long serialVersionUID = 1L;
    private int myNumberPot; //Номер ямы
    private ESeatPlayer mySeat; //Сиденье игрока
    private int myCountBeans; //Количество камней ямы
    private static ImageIcon[] myPotIcons;

    public PotLabel() {
        // Images pot0.png to pot20.png are loaded, one for each bean count from 0 to 20.
        int countsPistures = 21;//количсетво рисунков ям
        ClassLoader cl = Main.class.getClassLoader();

        myPotIcons = new ImageIcon[countsPistures];
        for (int i = 0; i < myPotIcons.length; i++) {
            String name = "images/pots/pot" + i + ".png";
            myPotIcons[i] = new ImageIcon(cl.getResource(name));
        }

        // -1 marks a label with no count yet. setCountBeans is not called here, because a negative
        // index into the icon array would throw.
        myCountBeans = -1;
    }

    public PotLabel(String name) {
        super(name);

        int countsPistures = 21;//количсетво рисунков ям
        ClassLoader cl = Main.class.getClassLoader();

        myPotIcons = new ImageIcon[countsPistures];
        for (int i = 0; i < myPotIcons.length; i++) {
            String iconName = "images/pots/pot" + i + ".png";
            myPotIcons[i] = new ImageIcon(cl.getResource(iconName));
        }
    }

    public PotLabel(int num, ESeatPlayer seat, int count) {
        int countsPistures = 21;//количсетво рисунков ям
        ClassLoader cl = Main.class.getClassLoader();

        myPotIcons = new ImageIcon[countsPistures];
        for (int i = 0; i < myPotIcons.length; i++) {
            String name = "images/pots/pot" + i + ".png";
            myPotIcons[i] = new ImageIcon(cl.getResource(name));
        }

        myNumberPot = num;
        mySeat = seat;

        setCountBeans(count);
    }

    public int getNumberPot() {
        return myNumberPot;
    }

    public void setNumberPot(int num) {
        myNumberPot = num;
    }

    public void setConstSize(int height, int width) {
        Dimension d = new Dimension(height, width);
        setPreferredSize(d);
    }

    public ESeatPlayer getSeat() {
        return mySeat;
    }

    public int getCountBeans() {
        return myCountBeans;
    }

    public void setCountBeans(int countBeans) {
        myCountBeans = countBeans;

        // Counts past the last image share it: with 21 images, 25 beans shows pot20.png, while the
        // tooltip still reads 25.
        if (myCountBeans >= myPotIcons.length) {
            setIcon(myPotIcons[myPotIcons.length - 1]);
        } else {
            setIcon(myPotIcons[myCountBeans]);
        }

        setToolTipText(myCountBeans + "");
    }
}
