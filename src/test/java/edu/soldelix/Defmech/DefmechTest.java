package edu.soldelix.Defmech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cim.dlgedit.loader.DialogResource;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the applet's window as init() builds it: finds the buttons and fields by name, types
 * into the fields and clicks on the event thread. Needs a display (Xvfb).
 */
public class DefmechTest {

	/** The 18 field names in input order, and the nickel values of the README. */
	static final String[] FIELDS = { "Omega", "b", "T_m", "grainSize", "mu_0", "tempDep", "D_0v", "Q_v",
			"deltaD_0b", "Q_b", "a_cD_0c", "Q_c", "n", "A", "alphaPrime", "tauhatovermu_0", "gammadot_0", "deltaF" };
	static final String[] NICKEL = { "1.09E-29", "249.0E-12", "1726", "1.0E-4", "78900", "-0.64", "1.9E-4", "284",
			"3.5E-15", "115", "3.1E-23", "170", "4.6", "3E6", "0", "6.3E-3", "1E6", "0.5" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Defmech applet;

	@Before
	public void setUp() throws Exception {
		applet = new Defmech();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				applet.init();
				applet.start();
			}
		});
	}

	/** The component of that name below the applet's content pane. */
	<T> T find(String name) {
		return (T) DialogResource.getComponentByName(applet.getContentPane(), name);
	}

	/** Types the nickel values, with the field of the given name (if any) set to text. */
	void type(final String field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < FIELDS.length; i++)
					((JTextField) find(FIELDS[i])).setText(FIELDS[i].equals(field) ? text : NICKEL[i]);
			}
		});
	}

	/**
	 * Clicks the named button on the event thread and waits until the click is handled, or until
	 * the modal dialog that it opens is showing.
	 */
	void click(final String button) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JButton) find(button)).doClick();
			}
		});
		idle();
	}

	/** Waits until the events queued so far are handled. */
	void idle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** The texts of the annotations on the chart in the given tab. */
	List<String> labels(int tab) {
		ChartPanel chartPanel = (ChartPanel) ((JTabbedPane) find("tabbedInputPanel")).getComponentAt(tab);
		List<String> texts = new ArrayList<String>();
		for (Object annotation : chartPanel.getChart().getXYPlot().getAnnotations())
			texts.add(((XYTextAnnotation) annotation).getText());
		return texts;
	}

	@Test
	public void startShowsDataTabsAndEmptyFields() {
		JTabbedPane input = find("tabbedInputPanel");
		assertEquals(1, input.getTabCount());
		assertEquals("Data", input.getTitleAt(0));
		JTabbedPane data = find("tabbedDataPanel");
		String[] titles = { "Crystal/Thermal", "Modulus", "Diffusion", "Power-law creep", "Obstacle-controlled glide" };
		assertEquals(titles.length, data.getTabCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], data.getTitleAt(i));
		for (String field : FIELDS)
			assertEquals("", ((JTextField) find(field)).getText());
		assertFalse(((JButton) find("deleteMapButton")).isEnabled());
	}

	@Test
	public void createMapAddsLabelledChart() throws Exception {
		type(null, null);
		click("createMapButton");
		JTabbedPane input = find("tabbedInputPanel");
		assertEquals(2, input.getTabCount());
		assertEquals("Map 1", input.getTitleAt(1));
		assertEquals(1, input.getSelectedIndex());
		List<String> labels = labels(1);
		assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("IDEAL SHEAR STRENGTH", "PLASTICITY",
				"POWER-LAW CREEP", "DIFFUSIONAL FLOW", "10^-10", "10^0")));
		assertFalse(labels.contains("BREAKDOWN"));
		assertTrue(((JButton) find("deleteMapButton")).isEnabled());

		type("alphaPrime", "1000");
		click("createMapButton");
		assertEquals("Map 2", input.getTitleAt(2));
		assertTrue(labels(2).contains("BREAKDOWN"));
	}

	@Test
	public void blankInputs() throws Exception {
		JTabbedPane input = find("tabbedInputPanel");
		type("Q_c", "");
		click("createMapButton");
		assertEquals(1, input.getTabCount());
		assertFalse(((JButton) find("deleteMapButton")).isEnabled());

		type("alphaPrime", "");
		click("createMapButton");
		assertEquals("0", ((JTextField) find("alphaPrime")).getText());
		assertEquals(2, input.getTabCount());
	}

	@Test
	public void deleteMapRemovesSelectedAndDisablesAtLast() throws Exception {
		type(null, null);
		click("createMapButton");
		click("createMapButton");
		JTabbedPane input = find("tabbedInputPanel");
		// The Data tab is no map: it stays.
		input.setSelectedIndex(0);
		click("deleteMapButton");
		assertEquals(3, input.getTabCount());
		assertEquals("Data", input.getTitleAt(0));
		input.setSelectedIndex(1);
		click("deleteMapButton");
		assertEquals(2, input.getTabCount());
		assertEquals("Map 2", input.getTitleAt(1));
		assertTrue(((JButton) find("deleteMapButton")).isEnabled());
		click("deleteMapButton");
		assertEquals(1, input.getTabCount());
		assertFalse(((JButton) find("deleteMapButton")).isEnabled());
	}

	/** The file chooser of the save dialog that is showing, or null. */
	JFileChooser chooser() {
		for (Window window : Window.getWindows())
			if (window.isShowing() && window instanceof JDialog
					&& ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser)
				return (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
		return null;
	}

	@Test
	public void saveMapWritesPngOfSelectedMap() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				frame.getContentPane().add(applet);
				frame.setSize(800, 600);
				frame.setVisible(true);
			}
		});
		final File file = new File(folder.getRoot(), "map.png");
		// The Data tab holds no map: no chooser opens.
		click("saveMapButton");
		assertNull(chooser());

		type(null, null);
		click("createMapButton");
		click("saveMapButton");
		final JFileChooser chooser = chooser();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		idle();
		ChartPanel map = (ChartPanel) ((JTabbedPane) find("tabbedInputPanel")).getComponentAt(1);
		assertEquals(map.getWidth(), ImageIO.read(file).getWidth());
		assertEquals(1, folder.getRoot().list().length);
	}
}
