package org.pritazo.mARICa.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Finds the windows, menu items and controls that a window test drives, and presses real keys.
 */
final class Gui {

	private Gui() {
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	static String texts(Container root) {
		StringBuilder sb = new StringBuilder();
		for (JLabel label : all(root, JLabel.class)) {
			sb.append(label.getText()).append('\n');
		}
		return sb.toString();
	}

	static JMenuItem menuItem(JMenuBar bar, String text) {
		List<JMenu> menus = new ArrayList<JMenu>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			menus.add(bar.getMenu(i));
		}
		for (int m = 0; m < menus.size(); m++) {
			for (Component c : menus.get(m).getMenuComponents()) {
				if (c instanceof JMenu) {
					menus.add((JMenu) c);
				} else if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					return (JMenuItem) c;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Waits until a dialog with this title is showing. */
	static Dialog dialog(String title) {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			pause(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	static boolean dialogShowing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Waits for the dialog and presses one of its buttons. */
	static void answer(String title, String buttonText) {
		click(button(dialog(title), buttonText));
	}

	static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Clicks later on the event thread, because the click may open a modal dialog. */
	static void click(final AbstractButton button) {
		later(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Presses the keys together, as a user does, and lets the event thread handle them. */
	static void keys(int... codes) throws Exception {
		Robot robot = new Robot();
		for (int code : codes) {
			robot.keyPress(code);
		}
		for (int i = codes.length - 1; i >= 0; i--) {
			robot.keyRelease(codes[i]);
		}
		robot.waitForIdle();
	}

	/** Clicks the mouse in the middle of the component. */
	static void clickAt(Component c) throws Exception {
		Robot robot = new Robot();
		java.awt.Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
