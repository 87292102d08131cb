package edu.soldelix.Defmech;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the applet host's part for Defmech: puts the applet into a window, then calls init() and
 * start().
 */
public class Launcher {

	/**
	 * Opens the applet in an 800x600 window that ends the program when it closes.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Defmech applet = new Defmech();
				JFrame frame = new JFrame("Defmech");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(applet);
				applet.init();
				applet.start();
				frame.setSize(800, 600);
				frame.setVisible(true);
			}
		});
	}
}
