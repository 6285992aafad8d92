package raltavan;

import com.lanbelor.releaseinfo.ReleaseInfo;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Shows the fields of a ReleaseInfo class, as text lines on System.out or in a window.
 */
public class JReleaseInfoViewer {

	private ReleaseInfo info;

	public JReleaseInfoViewer(Class<? extends ReleaseInfo> infoClass) throws Exception {
		info = infoClass.getDeclaredConstructor().newInstance();
	}

	/**
	 * One "Name: value" line per release field, for both views.
	 */
	private String getText() {
		return "Project: " + info.getProject() + "\n"
				+ "Version: " + info.getVersion() + "\n"
				+ "Build Number: " + info.getBuildNumber() + "\n"
				+ "Build Date: " + info.getBuildDate() + "\n"
				+ "Build Time Stamp: " + info.getBuildTimeStamp() + "\n"
				+ "Build Revision: " + info.getBuildRevision() + "\n"
				+ "Build Host: " + info.getBuildHost() + "\n"
				+ "Company: " + info.getCompany() + "\n"
				+ "Copyright: " + info.getCopyright() + "\n"
				+ "Mail: " + info.getMail() + "\n"
				+ "Home: " + info.getHome() + "\n";
	}

	public void showText() {
		System.out.print(getText());
	}

	/**
	 * Closing the window disposes it, which ends the program when it is the last one.
	 */
	public void showInfo() {
		JFrame frame = new JFrame(info.getProject());
		JTextArea text = new JTextArea(getText());
		text.setEditable(false);
		frame.add(text);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
