package org.pritazo.mARICa.view;

import java.awt.Point;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.pritazo.mARICa.Logger;
import org.pritazo.mARICa.Main;
import org.pritazo.mARICa.game.AbstractGameListener;
import org.pritazo.mARICa.game.IGameListener;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.IModelListener;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.Move;
import org.pritazo.mARICa.model.impl.Settings;

/**
 * Animated hand that walks over the board and drops beans one move at a time. Indices
 * 0..myKalah1-1 are the lower row, myKalah1 is the right kalah, myKalah1+1..myKalah2-1 are the
 * upper row and myKalah2 is the left kalah. With 14 labels that gives 0-5, 6, 7-12 and 13.
 */
public class HandLabel extends JLabel {

    private static final long serialVersionUID = 1L;
    private ImageIcon myPalmDown;
    private ImageIcon myPalmUp;
    private ImageIcon myPalmLeft;
    private ImageIcon myPalmRight;
    private ImageIcon myFistDown;
    private ImageIcon myFistUp;
    private ImageIcon myFistLeft;
    private ImageIcon myFistRight;
    private final PotLabel[] myPotsLabel;
    private Point[] myLocationPots;
    private int offset = 10; //смещение
    private int myCountUpOreDown;//переменная, которая хранит количество перехода руки на уровень 
    private final int COEFFICIENT_MILIS = 20;//коэффициент на который увеличивается скорость рки
    /**
     * Pause in ms after every animation step, so a larger value means a slower hand.
     */
    private long millis = Settings.getHandMinDelay();//переменная ответственная за скорость руки, по умолчанию = min
    private final int myKalah1;//правая калаха
    private final int myKalah2;//левая калаха
    private int myPreviousPot;//предыдущая яма, в которой была рука

    private IModelListener myBoardListener;
    private Point myZero;

    public HandLabel(IModelListener boardListener, PotLabel[] potsLabel) {
        ClassLoader cl = Main.class.getClassLoader();

        myPalmDown = new ImageIcon(cl.getResource("images/hand/palmdown.png"));
        myPalmUp = new ImageIcon(cl.getResource("images/hand/palmup.png"));
        myPalmLeft = new ImageIcon(cl.getResource("images/hand/palmleft.png"));
        myPalmRight = new ImageIcon(cl.getResource("images/hand/palmright.png"));
        myFistDown = new ImageIcon(cl.getResource("images/hand/fistdown.png"));
        myFistUp = new ImageIcon(cl.getResource("images/hand/fistup.png"));
        myFistLeft = new ImageIcon(cl.getResource("images/hand/fistleft.png"));
        myFistRight = new ImageIcon(cl.getResource("images/hand/fistright.png"));

        myBoardListener = boardListener;
        myPotsLabel = potsLabel;
        // Assumes an even count of labels, with the kalahs in the middle and at the end; 14 labels
        // give 6 and 13.
        myKalah1 = myPotsLabel.length / 2 - 1;
        myKalah2 = myPotsLabel.length - 1;

        //задание размеров, иначе не знаем в какой точке появится рисунок.
        int w = myPalmDown.getIconWidth(); //условимся, что размеры у всех одеинаковы
        int h = myPalmDown.getIconHeight();
        int max = Math.max(w, h);
        // A square box fits the icon whether its longer side lies horizontally or vertically.
        setBounds(0, 0, max, max);
    }

    @Override
    public void setLocation(int x, int y) {
        // Coordinates here are relative to myZero, set in setStartPos. Calling any of these three
        // overrides before setStartPos throws NullPointerException.
        super.setLocation(x + myZero.x, y + myZero.y);
    }

    @Override
    public void setLocation(Point p) {
        super.setLocation(p.x + myZero.x, p.y + myZero.y);
    }

    @Override
    public Point getLocation() {
        // Subtracts myZero so callers get back the relative point they passed in; origin (100, 50)
        // and screen (140, 120) give (40, 70).
        Point p = super.getLocation();
        p.x -= myZero.x;
        p.y -= myZero.y;
        return p;
    }

    public void setSpeed() {
        // Setting 1 gives the minimum delay and each step above adds 20 ms, so setting 4 waits min
        // + 60 ms per step.
        millis = Settings.getHandMinDelay() + COEFFICIENT_MILIS * (Settings.getSpeedHand() - 1);

        Logger.getInctanse().println(
                "HandLabel speed = " + this.millis);
    }

    public IGameListener createGameListener() {
        return new GameListener();
    }

    /**
     * Reads label sizes and positions, so the pot labels must already be laid out and the array
     * must hold at least one label.
     */
    private void createLocationForEveryPot() {
        int mainYUp = 30;//высота на которой находится возвращающаяся рука к калахам
        int mainYDown = 70;//высота на которой находится рука при проходе ям
        final int widthPot = myPotsLabel[0].getWidth();//ширина любой ямы
        final int widthHand = getWidth();
        myLocationPots = new Point[myPotsLabel.length];

        //цикл, заполняющий локацию для левых ямок
        int x = 0;
        int y = 0;
        y = mainYDown;
        for (int i = 0; i < myKalah1; ++i) {
            // Centres the hand on the pot and shifts it one pot width plus 5 px right. A pot at x
            // = 100, pot width 40 and hand width 50 give 100 + 45 - 5 = 140.
            x = widthPot + 5 + myPotsLabel[i].getLocation().x + (widthPot - widthHand) / 2;

            myLocationPots[i] = new Point(x, y);

        }

        //цикл, заполняющий локацию для правых ямок
        y = mainYUp;
        for (int i = myKalah1 + 1; i < myKalah2; ++i) {
            x = widthPot + 5 + myPotsLabel[i].getLocation().x + (widthPot - widthHand) / 2;



            myLocationPots[i] = new Point(x, y);

        }
        // Kalahs use fixed points at y = 55, between the upper row (30) and the lower row (70).
        myLocationPots[myKalah1] = new Point(260, 55);
        myLocationPots[myKalah2] = new Point(20, 55);

        // Number of offset steps for a dip of half a pot height; a 50 px pot gives 50 / 2 / 10 =
        // 2. Below 20 px this is 0 and the hand does not dip.
        myCountUpOreDown = myPotsLabel[0].getHeight() / 2 / offset;
    }

    /**
     * Must run before any animation: it sets the origin, builds the pot positions and puts an open
     * palm over pot 0.
     */
    public void setStartPos(Point locBoard) {
        myZero = locBoard;
        createLocationForEveryPot();
        setIcon(myPalmDown);
        setLocation(myLocationPots[0]);

        myPreviousPot = 0;
    }

    private class GameListener extends AbstractGameListener {

        @Override
        public void moveDone(List<Move> moves) throws BantumiException {
            try {
                int i;
                for (i = 0; i < moves.size() - 1; ++i) {
                    Move move = moves.get(i);
                    if (move.isSourse()) {
                        setPalmIcon(move.getPot());
                    }

                    goToPot(move.getPot());

                    downAndUpToPot(move, false);

                    // goToPot reads myPreviousPot to route into or out of a kalah, so it is
                    // updated after every move.
                    myPreviousPot = moves.get(i).getPot();
                }

                goToPot(moves.get(i).getPot());

                downAndUpToPot(moves.get(i), true);

                myPreviousPot = moves.get(i).getPot();


            } catch (InterruptedException e) {
                throw new BantumiException(e.getMessage());
            }

            // statePotsChanged fires only after every move has been animated, and one more pause
            // follows.
            myBoardListener.statePotsChanged();

            try {
                Thread.sleep(millis); //эта скорость зависит от скорости руки
            } catch (InterruptedException e) {
                throw new BantumiException(e.getMessage());
            }
        }

        private void setPalmIcon(int pot) {
            if (pot < myKalah1) { //левые ямы
                setIcon(myPalmDown);
            } else if (pot == myKalah1) { //правая калаха
                setIcon(myPalmRight);
            } else if (pot == myKalah2) { //левая калаха
                setIcon(myPalmLeft);
            } else {
                setIcon(myPalmUp);
            }
        }

        private void setFistIcon(int pot) {
            if (pot < myKalah1) { //левые ямы
                setIcon(myFistDown);
            } else if (pot == myKalah1) { //правая калаха
                setIcon(myFistRight);
            } else if (pot == myKalah2) { //левая калаха
                setIcon(myFistLeft);
            } else {
                setIcon(myFistUp);
            }
        }

        /*
         * k = 1 для левой Калахи(myKalah = myKalah2), -1 для правой Калахи(myKalah = myKalah1)
         */
        private void goToKalah(int k, int targetX, ImageIcon iconIf, ImageIcon iconElse, int kalah)
                throws InterruptedException {

            //иначе переборка, пока не дойдем до определенной координаты в зависимости от условия
            while (k * getLocation().x > targetX) {
                // For k = 1, x shrinks by offset each step. For k = -1 and x >= 0, |-x - 10| = x +
                // 10, so the same line moves right: x = 200 gives 190 or 210. The row's y is kept
                // throughout.
                setLocation(Math.abs(k * getLocation().x - offset), myLocationPots[myPreviousPot].y);//горизонтальное движение

                Thread.sleep(millis);
            }

            // An open palm becomes the palm facing the kalah; anything else becomes the fist
            // facing it.
            if (getIcon() == myPalmUp || getIcon() == myPalmDown) {
                setIcon(iconIf);//ладонь, повернутая к калахе
            } else {
                setIcon(iconElse);
            }

            setLocation(myLocationPots[kalah]);
            Thread.sleep(millis);
        }

        private void goFromKalah(int pot, ImageIcon iconIf, ImageIcon iconElse, int pot1,
                int pot2, int k) throws InterruptedException {

            //при выходе из Калахи в зависимости от её положения нужно изменить иконку
            if (getIcon() == iconIf) {//если рука раскрыта
                // Icons other than these two kalah icons are left unchanged.
                setPalmIcon(pot);//ладонь
            } else if (getIcon() == iconElse) {//если рука сжата
                setFistIcon(pot);//кулак
            }

            if (pot < myKalah1) { //под ямы
                // A lower-row target re-enters at pot1, an upper-row one at pot2; the hand then
                // walks sideways.
                setLocation(myLocationPots[pot1]);
            } else { //над ямами
                setLocation(myLocationPots[pot2]);
            }

            Thread.sleep(millis);

            //перемещаем руку дальше, пока она не дойдет до этой же самой ямки
            while (k * getLocation().x > k * myLocationPots[pot].x) {
                // Same sign trick as goToKalah: k = -1 walks right and k = 1 walks left, on the
                // target pot's row.
                setLocation(Math.abs(k * getLocation().x - offset), myLocationPots[pot].y);//горизонтальное движение

                Thread.sleep(millis);
            }
            // As on the row, a step of offset can overshoot, so the hand snaps to the pot.
            setLocation(myLocationPots[pot]);
        }

        private void goToPot(int pot) throws InterruptedException {
            // Kalah targets are checked first, then leaving a kalah, then plain movement along a
            // row.
            if (pot == myKalah2) {//если попали в левую ямку
                goToKalah(1, myLocationPots[myKalah2 - 1].x, myPalmLeft, myFistLeft, myKalah2);
            } else if (pot == myKalah1) {//если попали в правую ямку
                goToKalah(-1, -myLocationPots[myKalah1 - 1].x, myPalmRight, myFistRight, myKalah1);
            } else if (myPreviousPot == myKalah2) {//если до этого рука была на левой Калахе
                goFromKalah(pot, myPalmLeft, myFistLeft, 0, myKalah2 - 1, -1);
            } else if (myPreviousPot == myKalah1) {//если до этого рука была на правой Калахе
                goFromKalah(pot, myPalmRight, myFistRight, myKalah1 - 1, myKalah1 + 1, 1);
            } else {//физика перемещения на центральной позиции ям
                //движение вправо и влево над ямами
                while (getLocation().x < myLocationPots[pot].x) {
                    setLocation(getLocation().x + offset, myLocationPots[pot].y);

                    Thread.sleep(millis);
                }
                while (getLocation().x > myLocationPots[pot].x) {
                    setLocation(getLocation().x - offset, myLocationPots[pot].y);

                    Thread.sleep(millis);
                }

                // Steps of offset can overshoot by up to 9 px, so the hand snaps to the exact
                // point at the end.
                setLocation(myLocationPots[pot]);
            }
        }

        private void downAndUpToKalah(int pot, int count, boolean isLastPot, int offs, ImageIcon icon1, ImageIcon icon2) throws InterruptedException {
            setIcon(icon1);
            setLocation(myLocationPots[pot]);

            // Sideways dip toward the kalah: +offset for the right kalah, -offset for the left.
            // The negated call below undoes it.
            moveUpOreDown(offs, 0);

            setIcon(icon2);
            Thread.sleep(millis); //соответствие скорости перекладывания камня

            // The count changes while the palm is open, between pauses, so the drop is visible
            // before the fist closes again.
            myBoardListener.statePotChanged(pot, count);//выпадание камня из ладошки в яму или калаху

            setIcon(icon1);
            if (isLastPot) {
                setPalmIcon(pot);
            }

            moveUpOreDown(-offs, 0);
        }

        //ямы верхнего или нижнего ряда (не калахи)
        private void downAndUpToPotSeat(int pot, int count, boolean isLastPot, int offs, boolean isSourse, ImageIcon icon1, ImageIcon icon2) throws InterruptedException {
            // The lower row dips down (+offset, since screen y grows downward) and the upper row
            // dips up (-offset).
            moveUpOreDown(0, offs);

            // For the source pot the icon stays as moveDone set it. Other pots open the palm
            // before the count changes and close to a fist after.
            if (!isSourse) {
                setIcon(icon1);
            }

            Thread.sleep(millis);

            myBoardListener.statePotChanged(pot, count);

            setIcon(icon2);

            Thread.sleep(millis);

            if (isLastPot) {
                setPalmIcon(pot);
            }

            moveUpOreDown(0, -offs);
        }

        private void downAndUpToPot(Move move, boolean isLastPot) throws InterruptedException {
            int pot = move.getPot();
            int count = move.getCountBeans();

            //задание регламента смещения по вертикали от текущей позиции руки
            if (pot == myKalah1) {//правая Калаха
                downAndUpToKalah(myKalah1, count, isLastPot, offset, myFistRight, myPalmRight);
            } else if (pot == myKalah2) {//левая Калаха
                downAndUpToKalah(myKalah2, count, isLastPot, -offset, myFistLeft, myPalmLeft);
            } else if (myPotsLabel[pot].getSeat() == ESeatPlayer.DOWN) {
                downAndUpToPotSeat(pot, count, isLastPot, offset, move.isSourse(), myPalmDown, myFistDown);
            } else {//top
                downAndUpToPotSeat(pot,count,isLastPot,-offset,move.isSourse(),myPalmUp,myFistUp);
            }
        }

        /**
         * Each step moves by the delta and pauses. Callers then pass the negated delta so the hand
         * returns to its start point.
         */
        private void moveUpOreDown(int deltaX, int deltaY) throws InterruptedException {
            for (int i = 0; i < myCountUpOreDown; ++i) {//пошаговое смещение руки
                setLocation(getLocation().x + deltaX, getLocation().y + deltaY);

                Thread.sleep(millis);
            }
        }
    }
}
