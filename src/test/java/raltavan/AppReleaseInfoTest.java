/*
 * Runs AppReleaseInfo.main in text mode with -t, capturing System.out, and with no arguments,
 * where it finds the visible frame titled RaltaVan. Both tests check values that AppReleaseInfo
 * supplies.
 */
package raltavan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class AppReleaseInfoTest {

	@Test
	public void textViewPrintsReleaseFields() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The console stream is restored in finally, so later output is not lost.
		System.setOut(new PrintStream(buffer, true));
		try {
			AppReleaseInfo.main(new String[] { "-t" });
		} finally {
			System.setOut(out);
		}
		String text = buffer.toString();
		assertTrue(text, text.contains("Project: RaltaVan\n"));
		assertTrue(text, text.contains("Version: TS-3.2.0\n"));
		assertTrue(text, text.contains("Build Number: 1141\n"));
	}

	@Test
	public void windowShowsReleaseFields() throws Exception {
		AppReleaseInfo.main(new String[0]);
		JFrame window = null;
		// Matches on title and visibility, because frames from earlier runs may still be listed.
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && "RaltaVan".equals(f.getTitle())) {
				window = (JFrame) f;
			}
		}
		assertNotNull(window);
		assertTrue(textOf(window).contains("Version: TS-3.2.0"));
		// Sending WINDOW_CLOSING triggers DISPOSE_ON_CLOSE, so the frame must no longer be
		// displayable.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		assertFalse(window.isDisplayable());
	}

	/**
	 * Walks the component tree depth first, because the text area sits inside the frame's panes
	 * rather than directly in it.
	 */
	private static String textOf(Container c) {
		String text = "";
		for (Component child : c.getComponents()) {
			if (child instanceof JTextComponent) {
				text += ((JTextComponent) child).getText();
			}
			if (child instanceof Container) {
				text += textOf((Container) child);
			}
		}
		return text;
	}
}
