/*
 * Helpers for window tests: they walk the Swing component tree to find controls by type or text,
 * and poll for windows and conditions with short sleeps, failing with AssertionError on timeout.
 * Work on components goes through the event dispatch thread: click asynchronously, close and
 * closeAll synchronously.
 */
package org.pritazo.mARICa.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finds the windows and controls that a window test drives, and waits for what the program shows.
 */
public final class Gui {

	private Gui() {
	}

	/**
	 * Depth-first walk in component order, a parent before its children, so list positions follow
	 * layout order; Swing components are containers too, so controls nested inside others, such as
	 * a combo box's own button, are found as well.
	 */
	public static <T extends Component> List<T> all(Container root, Class<T> type) {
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

	/**
	 * Joins the text of every label under root, one per line, for contains checks.
	 */
	public static String texts(Container root) {
		StringBuilder sb = new StringBuilder();
		for (JLabel label : all(root, JLabel.class)) {
			sb.append(label.getText()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Returns the first button whose trimmed text equals text; buttons without text are skipped.
	 */
	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (b.getText() != null && b.getText().trim().equals(text)) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Waits until a window with this title is showing. */
	public static Window window(String title) {
		// Polls 400 times at 50 ms, about 20 seconds; only dialogs and frames have titles here,
		// other windows never match.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				String t = w instanceof Dialog ? ((Dialog) w).getTitle()
						: w instanceof Frame ? ((Frame) w).getTitle() : null;
				if (w.isShowing() && title.equals(t)) {
					return w;
				}
			}
			sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	public static void waitFor(Callable<Boolean> condition, String what) throws Exception {
		// Polls up to 600 times at 50 ms, about 30 seconds; condition runs on the calling thread,
		// and any exception it throws ends the wait.
		for (int i = 0; i < 600; i++) {
			if (condition.call()) {
				return;
			}
			sleep(50);
		}
		throw new AssertionError("timed out: " + what);
	}

	/** Clicks later on the event thread, because the click may open a modal dialog. */
	public static void click(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	public static void close(final Window w) throws Exception {
		// invokeAndWait returns only after dispose has run on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.dispose();
			}
		});
	}

	public static void closeAll() throws Exception {
		// Disposes every window the application has, including ones left by earlier tests.
		for (Window w : Window.getWindows()) {
			close(w);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
