/*
 * Builds the Swing main window for a maze game where boxes are pushed onto stores, and routes user
 * input to the game object. A board is loaded through Reader into createBoard, which replaces the
 * board, the game, the minimum step count and the win flag. Every open or restart path then hands
 * the new board to the BoardPanel and resets the step label. Arrow keys go through moveOneStep to
 * the game, after which the step label, the undo/redo actions and the panel are refreshed. A win
 * leads into scoring and the best-results table kept in scores.dat.
 */
package org.pritazo.mARICa.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

import org.pritazo.mARICa.game.Direction;
import org.pritazo.mARICa.game.Game;
import org.pritazo.mARICa.game.IGame;
import org.pritazo.mARICa.game.Point;
import org.pritazo.mARICa.ioXML.AbstractWriter;
import org.pritazo.mARICa.ioXML.DataForGame;
import org.pritazo.mARICa.ioXML.Reader;
import org.pritazo.mARICa.ioXML.ReaderException;
import org.pritazo.mARICa.ioXML.Score;
import org.pritazo.mARICa.ioXML.ScoresWriter;
import org.pritazo.mARICa.ioXML.WriterException;
import org.pritazo.mARICa.model.IBoard;

public class View extends JFrame {

	private static final long serialVersionUID = 1L;
	private BoardPanel myBoardPanel;
	private JLabel StepLabel;
	private IBoard myBoard;	
	private IGame myGame;
	/**
	 * Holds either a bundled resource name or an absolute file path; OverAgainAction tells them
	 * apart to pick the matching reader.
	 */
	private String myNameFileOfBoard;
	/**
	 * Minimum step count read along with the board; points uses it as the baseline for the score.
	 */
	private int minNeedStep;
	/**
	 * Set once the last box lands on a store. It blocks further moves and skips the "game not
	 * finished" confirmations.
	 */
	private boolean myWin;
	/**
	 * Constructing the frame is enough to start the program: the private constructor loads the
	 * default board and shows the window.
	 */
	public static void main(String[] args) {
		new View();		
	} 
	/**
	 * Only actions added through createMenuItem are listed here, so only those are resynced by
	 * updateActions.
	 */
	private List<Action> myAction = new ArrayList<Action>();
	/**
	 * One chooser instance is reused for every open.
	 */
	private JFileChooser myFileChooser = new JFileChooser();
	
	/**
	 * Replaces the board, the game, the minimum step count and the win flag together. An invalid
	 * board ends in ReaderException and replaces none of them.
	 */
	private void createBoard(Reader reader){	
		DataForGame data = reader.setBoardFromDoc();		
		if (!data.getBoard().isValid()) {
			throw new ReaderException("Неправильная доска!");
		}
		myBoard = data.getBoard();								
		Point[] Stores = data.getStores();
		Point startPos = data.getStartPos();
		minNeedStep = data.getMinStep();			
		myWin = false;
		// The game receives the same board instance that is later handed to BoardPanel.
		myGame = new Game(myBoard, Stores, startPos);
		// The new game has nothing to undo or redo yet.
		updateActions();
	}
		
	// чтение доски из файла
	private Reader getReaderForCreatingBoardOnString(String fileName){
		return new Reader(new File(fileName));
	}
	
	// чтение доски из ресурсов программы
	private Reader getReaderForCreatingBoardOnURL(String fileName){
		// Resolves the name against the classpath root, so bundled mazes such as boardDefault.clv
		// are looked up among the program's resources, not in the working directory.
		return new Reader(View.class.getClassLoader().getResourceAsStream(fileName)); 
	}
		
	private View() {
		super("УМНЫЙ КРОТ");
		myNameFileOfBoard = "boardDefault.clv";
		// The board must be loaded before the panel is built below, because BoardPanel is
		// constructed from myBoard and its dimensions.
		createBoard(getReaderForCreatingBoardOnURL(myNameFileOfBoard));
		this.setIconImage(new ImageIcon(View.class.getClassLoader().getResource("images/icon.png")).getImage());
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); //закрытие окна обрабатывает ExitAction
		
		
		JMenuBar MenuBar = new JMenuBar();
		MenuBar.add(createGameMenu()); 
		MenuBar.add(createHelpMenu());
		this.setJMenuBar(MenuBar);

		JPanel ContentPanel = new JPanel();
		ContentPanel.setLayout(new BorderLayout());
		myBoardPanel = new BoardPanel(myBoard, myBoard.getHeight(), myBoard.getWidth());
		JPanel StepPanel = new JPanel();
		StepLabel = new JLabel("0");
		StepPanel.add(new JLabel("Сделано "));
		StepPanel.add(StepLabel);
		StepPanel.add(new JLabel(" шагов"));
		ContentPanel.add(StepPanel, BorderLayout.SOUTH);
		ContentPanel.add(myBoardPanel, BorderLayout.CENTER);

		this.setContentPane(ContentPanel);
		this.addWindowListener(new ExitAction());
		// Arrow keys are handled on the frame itself, so they reach KeyL only while the frame
		// holds keyboard focus.
		this.addKeyListener(new KeyL());
		// Syncs the menu items with the freshly created game; the call inside createBoard ran
		// while the action list was still empty.
		updateActions();
		this.setSize(700, 600);
		this.setVisible(true);
	}
	
	//добавить action в меню и сохранить его в списке
	 private JMenuItem createMenuItem(Action action){
		// Registering the action here is what makes it take part in updateActions.
		myAction.add(action);
		return new JMenuItem(action);
	}

	//меню Игра 
	private JMenu createGameMenu() {
		JMenu game = new JMenu("Игра");
		game.setMnemonic('И');
		
		JMenu openBoard = new JMenu("Открыть..");
		openBoard.add(createMenuItem(new OpenBoardNAction("Нора 0")));
		openBoard.add(createMenuItem(new OpenBoardNAction("Нора 1")));
		openBoard.add(createMenuItem(new OpenBoardNAction("Нора 2")));
		openBoard.addSeparator();
		openBoard.add(createMenuItem(new OpenAction()));
		game.add(openBoard);
		game.add(createMenuItem(new OverAgainAction()));
		game.addSeparator();
		game.add(createMenuItem(new UndoAction()));
		game.add(createMenuItem(new RedoAction())); 
		game.addSeparator();
		// Added directly rather than through createMenuItem, so the best-results and exit items
		// are never resynced and keep their default enabled state.
		game.add(new BestResultsAction());
		game.addSeparator();
		game.add(new ExitAction());
		return game;
	}
	/**
	 * AbstractAction.setEnabled fires a change only when the new value differs from its stored
	 * flag. UndoAction and RedoAction override isEnabled to ask the game, so feeding that answer
	 * back updates the stored flag and lets their menu items grey out or reactivate. For the other
	 * actions the call changes nothing.
	 */
	void  updateActions(){
		for (Action action : myAction) {
			action.setEnabled(action.isEnabled());
		} 		
	}
	//меню Помощи
	private JMenu createHelpMenu() {
		JMenu help = new JMenu("Помощь");
		help.setMnemonic('П');
		JMenuItem rules = new JMenuItem("Правила"); 
		rules.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
		rules.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is non-modal, so the rules picture can stay open while playing.
				JDialog rules = new JDialog(View.this, "Правила", false);
				JPanel rulePanel = new JPanel();
				rulePanel.setLayout(new FlowLayout());
				ImageIcon ruleIcon = new ImageIcon(View.class.getClassLoader().getResource("images/rule.gif"));
				rulePanel.add(new JLabel(ruleIcon));
				rules.setContentPane(rulePanel);
				rules.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				rules.pack();
				// Centres using only the sizes, e.g. a 700x600 frame and a 300x200 dialog give
				// screen point (200, 200), wherever the frame itself sits.
				rules.setLocation(View.this.getWidth()/2-rules.getWidth()/2,
						View.this.getHeight()/2 - rules.getHeight()/2);
				rules.setVisible(true);
			}
		});
		JMenuItem about = new JMenuItem("О программе");
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				URL urlIconAbout = View.class.getClassLoader().getResource("images/iconAbout.jpg");
				JOptionPane.showMessageDialog(View.this, new String[] 
					{" автор - Петрова Ольга ","Умный Крот!  v1.0"}, "О программе",	
					JOptionPane.INFORMATION_MESSAGE, new ImageIcon(urlIconAbout));
			}						
		});
		help.add(rules);  
		help.add(about);
		return help;
	}

//_____________________________________________________________	
	 //открыть лабиринт из выбранного файла
	 class OpenAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		OpenAction() {
			putValue(Action.NAME, "Другая..");
			putValue(Action.MNEMONIC_KEY, (int) 'О');
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		}

		public void actionPerformed(ActionEvent event) {
			int res = 0;
			if (!myWin){
				// UIManager.put changes these button texts for every later option pane in the
				// program, not just this one.
				UIManager.put("OptionPane.noButtonText", "не хочу");	
	    	    UIManager.put("OptionPane.yesButtonText", "да");
	    	    URL urlXmm = View.class.getClassLoader().getResource("images/icon_mega_kaugummi.gif");			
	    	    res = JOptionPane.showConfirmDialog(View.this, "Хотите открыть новую игру?", "Игра не закончена.",
	    	    		JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, new ImageIcon(urlXmm));
			}	
			if (myWin || res == JOptionPane.YES_OPTION){
				myFileChooser.setDialogTitle("Открыть лабиринт");
				// Reset on each open, so the dialog always starts in the working directory.
				myFileChooser.setCurrentDirectory(new File("."));  
				myFileChooser.addChoosableFileFilter(new LabyrinthFilesFilter());
				res = myFileChooser.showOpenDialog(View.this);
				
				if (res == JFileChooser.APPROVE_OPTION) {
					String name = myFileChooser.getSelectedFile().getAbsolutePath();
					try{
						createBoard(getReaderForCreatingBoardOnString(name));
						// The path is stored only after createBoard succeeds, so a failed load
						// keeps restarting the previous maze.
						myNameFileOfBoard = name;
						myBoardPanel.setBoard(myBoard, myBoard.getHeight(), myBoard.getWidth());
						StepLabel.setText("0");
						myBoardPanel.repaint();
					} catch (ReaderException e) {
						JOptionPane.showMessageDialog(View.this, "Этот лабиринт не может быть загружен!",
								"Неправильный лабиринт", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}
	 //открыть один из предложенных item по имени наборов
	 class OpenBoardNAction extends AbstractAction {

		 private static final long serialVersionUID = 1L;
		 
		 private String myName;
			
		 private char myACCELERATOR_KEY;
		 
		 /**
		  * Maps each menu label to its bundled file and, as a side effect, sets the Ctrl+digit
		  * accelerator key. An unknown label leaves the key at its default char value 0 and yields
		  * a null name.
		  */
		 private String changerNameFileOnNameItem(String name){    
			 if (name == "Нора 0"){
				 myACCELERATOR_KEY = '0';
				 return "boardDefault.clv";
			 }
			 else if (name == "Нора 1"){
				 myACCELERATOR_KEY = '1';
				 return "board1.clv";
			 }
			 else if (name == "Нора 2"){
				 myACCELERATOR_KEY = '2';
				 return "board2.clv";
			}	
			else // в случае неизвестного имени возвращается null
				return null;
		 }
		 
		 OpenBoardNAction(String name) {
			 // This call must come before the KeyStroke below is built, since it fills
			 // myACCELERATOR_KEY.
			 myName = changerNameFileOnNameItem(name);
			 putValue(Action.NAME, name);
			 putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(myACCELERATOR_KEY, InputEvent.CTRL_MASK));
		 }
		 	
		 @Override
		public void actionPerformed(ActionEvent event) {
			int res = 0;
			if (!myWin){
				UIManager.put("OptionPane.noButtonText", "не хочу");	
	    	    UIManager.put("OptionPane.yesButtonText", "да");
	    	    URL urlXmm = View.class.getClassLoader().getResource("images/icon_mega_kaugummi.gif");			
	    	    res = JOptionPane.showConfirmDialog(View.this, "Хотите открыть новую игру?", "Игра не закончена.",
	    	    		JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, new ImageIcon(urlXmm));
			}	
			if (myWin || res == JOptionPane.YES_OPTION){
				myNameFileOfBoard = myName;
				try{			
					createBoard(getReaderForCreatingBoardOnURL(myNameFileOfBoard));
					myBoardPanel.setBoard(myBoard, myBoard.getHeight(), myBoard.getWidth());
					StepLabel.setText("0");
					myBoardPanel.repaint();
				} catch (ReaderException e) {
					JOptionPane.showMessageDialog(View.this, "Этот лабиринт не может быть загружен!",
						"Неправильный лабиринт", JOptionPane.ERROR_MESSAGE);
				}
			}
		 }
	}
	 
	 //для filechooser задаём фильтр
	class LabyrinthFilesFilter extends FileFilter {			
		@Override
		 public boolean accept (File file){
			// Directories are accepted so the user can navigate into them. A file passes if its
			// name ends with the letters clv, with or without a dot before them.
			if(file.isDirectory()) 
		    {
		            return true;
		    }
			return file.getName().endsWith("clv");	
		}	
		@Override
		public String getDescription()
	    {
	            return "Лабиринт (*.clv)";
	    }		
	}	
		 
	//отменить
	 class UndoAction extends AbstractAction {
		 
		private static final long serialVersionUID = 1L;

		UndoAction(){
			putValue(Action.NAME, "Отменить");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
		 }
		 
		@Override
		public boolean isEnabled(){
			// Enablement is computed from the game on every call, which updateActions relies on.
			return myGame.canUndo();
		}
		public void actionPerformed(ActionEvent event) {				
			myGame.unDo();
			// The resync after unDo makes Redo available and greys out Undo once the history start
			// is reached.
			updateActions();
			StepLabel.setText(Integer.toString(myGame.getCountStep()));
			myBoardPanel.repaint();
		}
	}
	
	//повторить
	class RedoAction extends AbstractAction{
		private static final long serialVersionUID = 1L;

		RedoAction(){
			putValue(Action.NAME, "Повторить");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
		 }
		 @Override
		 public boolean isEnabled(){
			return myGame.canRedo();
		 }
		public void actionPerformed(ActionEvent event) {	
			myGame.reDo();
			updateActions();
			StepLabel.setText(Integer.toString(myGame.getCountStep()));
			myBoardPanel.repaint();			
		}
	}


	//начать заново
	class OverAgainAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		
		OverAgainAction(){
			putValue(Action.NAME, "Начать заново");
			putValue(Action.MNEMONIC_KEY, (int) 'Н');
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			int res = 0;
			if (!myWin){
				UIManager.put("OptionPane.noButtonText", "не хочу");	
	    	    UIManager.put("OptionPane.yesButtonText", "да");
	    	    URL urlXmm = View.class.getClassLoader().getResource("images/icon_mega_kaugummi.gif");			
	    	    res = JOptionPane.showConfirmDialog(View.this, "Хотите игру начать заново??", "Игра не закончена.",
	    	    		JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, new ImageIcon(urlXmm));
			}	
			if (myWin || res == JOptionPane.YES_OPTION){
			
				// a built-in maze is kept by its resource name, a chosen file by its absolute path
				if(!new File(myNameFileOfBoard).isAbsolute())
					createBoard(getReaderForCreatingBoardOnURL(myNameFileOfBoard));
				else
					createBoard(getReaderForCreatingBoardOnString(myNameFileOfBoard));						
				myBoardPanel.setBoard(myBoard, myBoard.getHeight(), myBoard.getWidth());
				StepLabel.setText("0");
				myBoardPanel.repaint();
			}
		}
	}

	//лучшие результаты
	class BestResultsAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		
		BestResultsAction() {
			putValue(Action.NAME, "Лучшие результаты");
		}

		@Override
		public void actionPerformed ( ActionEvent event){
			// With a result of 0, setBestResuls normally only displays the table.
			setBestResuls(0);
		}	
	}
	
	//выход		
	class ExitAction extends AbstractAction implements WindowListener { 
		private static final long serialVersionUID = 1L;

		ExitAction() {						
			putValue(Action.NAME, "Выход");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
		}

		public void actionPerformed(ActionEvent event) {
			// After a win the score was already handled in the key handler, so the program quits
			// without asking.
			if (myWin){ 
				System.exit(0);
				return;
			}
			UIManager.put("OptionPane.noButtonText", "не хочу");	
    	    UIManager.put("OptionPane.yesButtonText", "да");
			URL urlBuu = View.class.getClassLoader().getResource("images/icon_cry.gif");			
			int res = JOptionPane.showConfirmDialog(View.this, "Хотите закончить игру??", "Игра не закончена.",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, new ImageIcon(urlBuu));
			if (res == JOptionPane.YES_OPTION){
				// Quitting an unfinished game still shows the best-results table before the
				// process ends.
				setBestResuls(0);
				System.exit(0);
			}
		}

		public void windowActivated(WindowEvent event) {
		}

		public void windowClosed(WindowEvent event) {
		}

		/**
		 * With DO_NOTHING_ON_CLOSE set in the constructor, this is the only way the window's close
		 * button acts. The null event is never read by actionPerformed.
		 */
		public void windowClosing(WindowEvent event) {
			actionPerformed(null);
		}

		public void windowDeactivated(WindowEvent event) {
		}

		public void windowDeiconified(WindowEvent event) {
		}

		public void windowIconified(WindowEvent event) {
		}

		public void windowOpened(WindowEvent event) {
		}
	} 

	//.......................Обработчик стрелок.....................
	class KeyL implements KeyListener {
		public void keyReleased ( KeyEvent key){}	
		public void keyTyped(KeyEvent key){}
	
		public void keyPressed(KeyEvent key){
			// Once the game is won, arrow keys are ignored, which also keeps winner from running a
			// second time.
			if (myWin) return;
			switch(key.getKeyCode()){
			case KeyEvent.VK_RIGHT: moveOneStep(Direction.RIGHT); break;
			case KeyEvent.VK_LEFT:  moveOneStep(Direction.LEFT); break; 
			case KeyEvent.VK_UP:    moveOneStep(Direction.UP); break;
			case KeyEvent.VK_DOWN:	moveOneStep(Direction.DOWN);break;
			default: break; 
			}
				// The refresh runs for any key, including non-arrow keys that left the game
				// unchanged.
				StepLabel.setText(Integer.toString(myGame.getCountStep()));		
				updateActions();
				myBoardPanel.repaint();
				// myWin was false on entry, so true here means this key press completed the game.
				if (myWin) 	setBestResuls(winner());
		}		
		
	}
	private void  moveOneStep(Direction dir){
		// Going by the calls below: a negative canGo blocks the move, zero is a free step, and a
		// positive value means a box must be pushed first.
		if (myGame.canGo(dir) >= 0) {		
			myBoardPanel.setDirMan(dir);
			// The win is checked only right after a successful box push, since only a push can
			// bring the last box onto its store.
			if (myGame.canGo(dir) > 0)
				if (myGame.goBox(dir))
					if (myGame.isAllBoxOnStore())
						myWin = true;			
			myGame.goMan(dir); 
		}	
	}
			
	private int points(int countStep){
		// Integer percentage of the minimum, e.g. minNeedStep 20 and 25 steps give 2000 / 25 = 80;
		// matching the minimum exactly gives 100.
		return (minNeedStep*100)/countStep;
	}
	
	//Если собраны все ящики на складе
	private int winner(){
		int result;
		result = points(myGame.getCountStep());	
		JOptionPane.showMessageDialog(this, new String[]{"Молодец!! Ты расставиль всё по местам!",
			 "Ты набрал " + result + " очков"}, "ПОБЕДА", JOptionPane.INFORMATION_MESSAGE, 
				new ImageIcon(View.class.getClassLoader().getResource("images/icon_daumenhoch.gif")));
		return result;
	}
	
	private void writeDefaultScore(){
		ArrayList<Score> arrScore = new ArrayList<Score>();
		// Seeds five placeholder entries, scores 5 down to 1, so setBestResuls always finds a
		// fifth entry to compare against.
		arrScore.add(0,new Score("Clever mool","5")); 
		arrScore.add(1,new Score("Clever mool","4"));
		arrScore.add(2,new Score("Clever mool","3"));
		arrScore.add(3,new Score("Clever mool","2"));
		arrScore.add(4,new Score("Clever mool","1")); 
		
		try {
			AbstractWriter writer = new ScoresWriter(arrScore);
			writer.writeXmlFile("scores.dat");
		}catch (WriterException e) {
			// The rethrown WriterException reaches the handler in setBestResuls, which reports it
			// to the user.
			throw new WriterException("Ошибка записи");
		}
	}
	// принимает результат(number)
	private void setBestResuls(int result){	
		try{			
			File fileScores = new File("scores.dat");
			// A missing file is first replaced by the default table, then read like any other.
			if (!fileScores.exists())
				writeDefaultScore();
			Reader reader = new Reader(fileScores);
			ArrayList<Score> scores = reader.setScoresFromDoc();
			// Takes the fifth entry, the lowest score shown, so the stored list is expected to be
			// sorted already.
			String score = scores.get(4).getScore();
			// A result equal to the lowest shown score still qualifies. Calls with 0 from the
			// menu or on exit only show the table unless the fifth score is 0 or below.
			if (Integer.parseInt(score)<=result){	
				UIManager.put("OptionPane.cancelButtonText", "Отмена");
				String name = (String)JOptionPane.showInputDialog(this, new String[]{"Вы набрали один из лучших результатов.", "Введите своё имя"},
					"Ввод имени",JOptionPane.QUESTION_MESSAGE, new ImageIcon(View.class.getClassLoader().getResource("images/win.gif")), null, null);
				if (name == null || name.length() == 0) name = "Умный крот"; 
				// The stored list grows by one entry for each qualifying result. After sorting by
				// Score's natural order, the dialog shows only the first five.
				scores.add(scores.size(), new Score(name, Integer.toString(result)));
				Collections.sort(scores);
				
				// The modal dialog blocks here, so the table is written only after the user closes
				// it.
				BestResultDialog("Лучшие результаты", true, scores).setVisible(true);
				
				AbstractWriter writer = new ScoresWriter(scores);
				writer.writeXmlFile("scores.dat");		
			}
			else{
				BestResultDialog("Лучшие результаты", true, scores).setVisible(true);
			}				
		}	catch (ReaderException e) {
			JOptionPane.showMessageDialog(this, "Ошибка чтения файла scores.dat","Ошибка чтения", JOptionPane.ERROR_MESSAGE);
		} catch (WriterException e) {
			JOptionPane.showMessageDialog(this, "Ошибка записи в файл scores.dat","Ошибка записи", JOptionPane.ERROR_MESSAGE);
		}			 
	}
	
	/**
	 * Expects at least five scores, because it reads indices 0 to 4 directly.
	 */
	private JDialog BestResultDialog(String title, boolean modal,ArrayList<Score> scores){
		final JDialog dialog = new JDialog(this,  title, modal);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(5,2,30,3));
		for(int i=0; i<5; i++){			
				JLabel Lname = new JLabel((i+1)+ "  "+ scores.get(i).getName());
				labelPanel.add(Lname);
				// The html prefix makes Swing render the label text as HTML.
				JLabel Lscore = new JLabel("<html> " + "<font align=\"right\">" + scores.get(i).getScore());
				labelPanel.add(Lscore);
		}
		labelPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		labelPanel.setAlignmentX(CENTER_ALIGNMENT); 
		JButton button = new JButton("OK");
		button.setAlignmentX(CENTER_ALIGNMENT);
		button.setSize(30, 20);
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dialog.dispose();
			}
		});
		contentPanel.add(labelPanel);		
		contentPanel.add(Box.createVerticalStrut(5));
		contentPanel.add(button);
		dialog.setContentPane(contentPanel);
		// The offset is taken from the frame's own size, e.g. a 700x600 frame puts the dialog's
		// corner at screen point (250, 200).
		dialog.setLocation(this.getWidth()/2-100, this.getHeight()/2-100);
		dialog.setResizable(false);
		// pack sizes the dialog to fit the five rows and the button, and this comes after the
		// content pane is set.
		dialog.pack();
		return dialog;
	}
}
