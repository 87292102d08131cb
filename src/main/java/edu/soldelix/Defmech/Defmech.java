/*
 * Runs a Swing applet that builds a deformation-mechanism map from material parameters and shows
 * each map as a chart tab. gui() loads the layout from dialog resource files and keeps references
 * to the buttons, the two tabbed panes and eighteen parameter text fields, so it must run before
 * any button is used. Pressing create checks and parses those fields into an array of 18 doubles,
 * or takes the built-in defaults, and hands the array to Algorithm. It then plots the returned
 * series on a linear temperature axis against a logarithmic stress axis, with region labels. Save
 * and delete act on whichever map tab is selected in tabbedInputPanel, and the delete button is
 * enabled only while at least one map tab exists.
 */
package edu.soldelix.Defmech;

import com.cim.dlgedit.loader.DialogResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.MissingResourceException;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

/**
 * Manages the primary user interface for the applet.
 *  
 */
public class Defmech extends JApplet {

	static final long serialVersionUID = 1;

	/**
	 * Size in pixels, passed to setSize twice: once at the start of gui() and again in init()
	 * after the components are added.
	 */
	private final int APPLET_WIDTH = 800;
	private final int APPLET_HEIGHT = 600;

	// swing variables
	private JTabbedPane tabbedDataPanel, tabbedInputPanel;
	/**
	 * Taken from the main dialog resource in gui(). deleteMapButton starts disabled, and the
	 * create and delete listeners toggle it according to how many tabs tabbedInputPanel holds.
	 */
	private JButton createMapButton, saveMapButton, deleteMapButton;

	// variables for all the text boxes on the data panels
	private JTextField omega, b, t_m, grainSize, mu_0, tempDep, d_0v, q_v,
			deltaD_0b, q_b, a_cD_0c, q_c, n, a, alphaPrime, tauhatovermu_0,
			gammadot_0, actEng;
	
	//declaration for center panels of the tabbedpanels
	private JPanel crystalCenterPanel, modulusCenterPanel,
			diffusionCenterPanel, creepCenterPanel, glideCenterPanel;

	/**
	 * Counter for tab titles. It only rises, so each title "Map N" is unique and indexOfTab finds
	 * the tab just added.
	 */
	private int graphNumber;
	private String graphStr;
	/**
	 * Chooses where the 18 parameters come from: the text fields when true, DefaultValues
	 * otherwise. gui() sets it to true.
	 */
	private boolean checkInputs;

	private final boolean TEST = true;

	/**
	 * Basic applet initialization; builds the GUI and displays the data panels
	 */
	public void init() {
		
		// use the system look and feel
        String laf = UIManager.getSystemLookAndFeelClassName();
        // The look and feel is set before gui() so the components it builds are created with it.
        // On either failure the message is printed and the default look and feel stays in place.
        try {
                UIManager.setLookAndFeel(laf);
        }
        catch (UnsupportedLookAndFeelException exc) {
                System.err.println("Warning: UnsupportedLookAndFeel: " + laf);
        }
        catch (Exception exc) {
                System.err.println("Error loading " + laf + ": " + exc);
        }
		
		// Reset so that the first map tab created is titled "Map 1".
		graphNumber = 0;
		
		gui();
		setSize(APPLET_WIDTH, APPLET_HEIGHT);
		setVisible(true);
	}

	/**
	 * Handle applet drawing, mainly JComponent repainting
	 * 
	 * @param g
	 *            Graphics
	 */
	public void paint(Graphics g) {
		super.paint(g);
	}

	/**
	 * Sets up the GUI: loads the main panel and the data panels, with a
	 * TextField for each input value
	 */
	private void gui() {

		checkInputs = true;

		// sets the size of the applet window
		this.setSize(new Dimension(APPLET_WIDTH, APPLET_HEIGHT));
		
		
		// Reused for each dialog loaded below. Its text fields are stored in fields before it is
		// placed in its own center panel.
		JPanel tempPanel;
		
		
		
		// Either caught exception ends the build at the step that threw. The main panel is added
		// to the content pane last, so a failure anywhere leaves it off the applet and leaves the
		// later fields unset.
		try {
			JPanel mainPanel = DialogResource.load("gui/Create Map.gui_xml");
			createMapButton = (JButton) DialogResource.getComponentByName(mainPanel, "createMapButton");
			saveMapButton = (JButton) DialogResource.getComponentByName(mainPanel, "saveMapButton");
			deleteMapButton = (JButton) DialogResource.getComponentByName(mainPanel, "deleteMapButton");
			tabbedInputPanel = (JTabbedPane) DialogResource.getComponentByName(mainPanel, "tabbedInputPanel" );
			
			// The three listeners share tabbedInputPanel: create adds tabs, while save and delete
			// act on the selected one.
			createMapButton.addActionListener(new NewButtonListener());
			saveMapButton.addActionListener(new SaveButtonListener());
			deleteMapButton.addActionListener(new DeleteButtonListener());
			deleteMapButton.setEnabled(false); //default is not available
			
			// Add the data panel (empty) tab
			JPanel dataPanel = DialogResource.load("gui/Data.gui_xml");
			tabbedDataPanel = (JTabbedPane) DialogResource.getComponentByName(dataPanel, "tabbedDataPanel");
			
			// The Data tab is added first, so a tab count of 1 means no map tabs exist, and the
			// listeners rely on this.
			tabbedInputPanel.addTab("Data",dataPanel);
			
			//Add crystallographic and thermal data tab
			tempPanel = DialogResource.load("gui/Crystallographic and thermal data.gui_xml");
			
			// The names passed here must match component names in the dialog file. emptyInput and
			// getInput read these fields later.
			omega = (JTextField) DialogResource.getComponentByName(tempPanel, "Omega");
			b     = (JTextField) DialogResource.getComponentByName(tempPanel, "b");
			t_m   = (JTextField) DialogResource.getComponentByName(tempPanel, "T_m");
			grainSize = (JTextField) DialogResource.getComponentByName(tempPanel, "grainSize");
			
			// A fresh copy of the generic layout is loaded for each tab, because a Swing component
			// can have only one parent. Reusing one center panel would move it from tab to tab.
			crystalCenterPanel = (JPanel) DialogResource.getComponentByName(DialogResource.load("gui/generic.gui_xml"), "centerPanel");
			crystalCenterPanel.add(tempPanel);
			
			tabbedDataPanel.addTab("Crystal/Thermal", crystalCenterPanel);
			
			//Add modulus data tab
			tempPanel = DialogResource.load("gui/Modulus.gui_xml");
			
			mu_0     = (JTextField) DialogResource.getComponentByName(tempPanel, "mu_0");
			tempDep  = (JTextField) DialogResource.getComponentByName(tempPanel, "tempDep");		
			
			modulusCenterPanel = (JPanel) DialogResource.getComponentByName(DialogResource.load("gui/generic.gui_xml"), "centerPanel");
			modulusCenterPanel.add(tempPanel);
			
			tabbedDataPanel.addTab("Modulus", modulusCenterPanel);
			
			//Add diffusion data tab
			tempPanel = DialogResource.load("gui/Diffusion.gui_xml");
			
			d_0v = (JTextField) DialogResource.getComponentByName(tempPanel, "D_0v");
			q_v = (JTextField) DialogResource.getComponentByName(tempPanel, "Q_v");
			deltaD_0b = (JTextField) DialogResource.getComponentByName(tempPanel, "deltaD_0b");
			q_b = (JTextField) DialogResource.getComponentByName(tempPanel, "Q_b");
			a_cD_0c = (JTextField) DialogResource.getComponentByName(tempPanel, "a_cD_0c");
			q_c = (JTextField) DialogResource.getComponentByName(tempPanel, "Q_c");
			
			diffusionCenterPanel = (JPanel) DialogResource.getComponentByName(DialogResource.load("gui/generic.gui_xml"), "centerPanel");
			diffusionCenterPanel.add(tempPanel);
			
			tabbedDataPanel.addTab("Diffusion", diffusionCenterPanel);
			
			//Add power-law creep data tab
			tempPanel = DialogResource.load("gui/Power-law creep.gui_xml");
			n = (JTextField) DialogResource.getComponentByName(tempPanel, "n");
			a = (JTextField) DialogResource.getComponentByName(tempPanel, "A");
			alphaPrime = (JTextField) DialogResource.getComponentByName(tempPanel, "alphaPrime");
			
			creepCenterPanel = (JPanel) DialogResource.getComponentByName(DialogResource.load("gui/generic.gui_xml"), "centerPanel");
			creepCenterPanel.add(tempPanel);
			
			tabbedDataPanel.addTab("Power-law creep", creepCenterPanel);
			
			//Add obstacle controlled glide data tab
			tempPanel = DialogResource.load("gui/Obstacle-controlled glide.gui_xml");
			tauhatovermu_0 = (JTextField) DialogResource.getComponentByName(tempPanel, "tauhatovermu_0");
			gammadot_0 = (JTextField) DialogResource.getComponentByName(tempPanel, "gammadot_0");
			actEng = (JTextField) DialogResource.getComponentByName(tempPanel, "deltaF");
			
			glideCenterPanel = (JPanel) DialogResource.getComponentByName(DialogResource.load("gui/generic.gui_xml"), "centerPanel");
			glideCenterPanel.add(tempPanel);
			
			tabbedDataPanel.addTab("Obstacle-controlled glide", glideCenterPanel);		
			
			
			this.getContentPane().add(mainPanel);

			
		}
		catch(NullPointerException e)
		{
			System.err.println("NullPointerException in gui(): " + e.getMessage());
		}
		catch (MissingResourceException e)
		{
			System.err.println("MissingResourceException in gui(): " + e.getMessage());
		}
		

	} // end gui method
	
	/**
	 * Returns true at the first blank field, so later fields go unchecked. alphaPrime is the one
	 * field allowed to be blank: it is filled with "0", but only when every field before it is
	 * filled. A field holding only spaces counts as filled here and then fails to parse in
	 * getInput, which gives the not-a-number message.
	 */
	private boolean emptyInput()
	{
		if (omega.getText().contentEquals("")) return true;
		if (b.getText().contentEquals("")) return true;
		if (t_m.getText().contentEquals("")) return true;
		if (grainSize.getText().contentEquals("")) return true;
		if (mu_0.getText().contentEquals("")) return true;
		if (tempDep.getText().contentEquals("")) return true;
		if (d_0v.getText().contentEquals("")) return true;
		if (q_v.getText().contentEquals("")) return true;
		if (deltaD_0b.getText().contentEquals("")) return true;
		if (q_b.getText().contentEquals("")) return true;
		if (a_cD_0c.getText().contentEquals("")) return true;
		if (q_c.getText().contentEquals("")) return true;
		if (n.getText().contentEquals("")) return true;
		if (a.getText().contentEquals("")) return true;
		if (alphaPrime.getText().contentEquals(""))
		{
			alphaPrime.setText("0"); //if alphaPrime is not used, then there is no numerical input
		} 
		if (tauhatovermu_0.getText().contentEquals("")) return true;
		if (gammadot_0.getText().contentEquals("")) return true;
		if (actEng.getText().contentEquals("")) return true;
		return false;
	}
	
	private double[] getInput()
	{
		// The index order here is the order Algorithm receives. It must match
		// DefaultValues.getNickelValues, which feeds the same constructor; alphaPrime is index 14.
		double[] inputArray = new double[18];
		
		// Double.valueOf throws NumberFormatException on text that is not a number. The create
		// listener catches it and makes no map.
		inputArray[0] = Double.valueOf(omega.getText());
		inputArray[1] = Double.valueOf(b.getText());
		inputArray[2] = Double.valueOf(t_m.getText());
		inputArray[3] = Double.valueOf(grainSize.getText());
		inputArray[4] = Double.valueOf(mu_0.getText());
		inputArray[5] = Double.valueOf(tempDep.getText());
		inputArray[6] = Double.valueOf(d_0v.getText());
		inputArray[7] = Double.valueOf(q_v.getText());
		inputArray[8] = Double.valueOf(deltaD_0b.getText());
		inputArray[9] = Double.valueOf(q_b.getText());
		inputArray[10] = Double.valueOf(a_cD_0c.getText());
		inputArray[11] = Double.valueOf(q_c.getText());
		inputArray[12] = Double.valueOf(n.getText());
		inputArray[13] = Double.valueOf(a.getText());
		inputArray[14] = Double.valueOf(alphaPrime.getText());
		inputArray[15] = Double.valueOf(tauhatovermu_0.getText());
		inputArray[16] = Double.valueOf(gammadot_0.getText());
		inputArray[17] = Double.valueOf(actEng.getText());
		
		return inputArray;
	}
	/**
	 * When you push the create map button, this code will be activated.
	 * This class takes the values the algorithm needs from each of the textfields
	 * (or the nickel defaults), runs the Algorithm on them, and then creates a tab
	 * on the mainPanel which contains a plot of the resulting dataset.
	 * 
	 */
	private class NewButtonListener implements ActionListener {
		/**
		 * Steps in order: validate input, run Algorithm, build the axes and plot, add annotations,
		 * style the series and finally add the new tab.
		 */
		public void actionPerformed(ActionEvent ce) {
			// The counter rises before validation, so a rejected attempt still uses up a number.
			// If the first click is rejected, the next successful map is titled "Map 2".
			graphNumber++;
			graphStr = "Map " + graphNumber;
			Algorithm lineData;
			if(checkInputs)
			{
				if (emptyInput()) {
					System.out.println("Sorry, one of the Inputs has been left blank!");
					return;
				}
				
				try {
					lineData = new Algorithm(getInput(), MapType.T_SIG_MAP);
				}
				catch (NumberFormatException e)
				{
					System.out.println("Sorry, one of the Inputs is not a number!");
					return;
				}
			}
			else
			{
				//used in place of default button
				lineData = new Algorithm(DefaultValues.getNickelValues(), MapType.T_SIG_MAP);
			}
			
			// The vertical axis is logarithmic from Algorithm.Y_MIN to Y_MAX, with ticks labelled
			// in exponent form. The horizontal axis is linear over X_MIN to X_MAX. getAnnotations
			// reads these bounds back from the plot, so they must be set before it runs.
			LogarithmicAxis vAxis = new LogarithmicAxis("Normalized Sheer Stress");
			vAxis.setLowerBound(Algorithm.Y_MIN);
			vAxis.setUpperBound(Algorithm.Y_MAX);
			vAxis.setExpTickLabelsFlag(true);
			NumberAxis hAxis = new NumberAxis("Normalized Temperature");
			hAxis.setUpperBound(Algorithm.X_MAX);
			hAxis.setLowerBound(Algorithm.X_MIN);
			
			// Draws lines only, with no point shapes. Drawing each series as a single path lets
			// the dash patterns set below continue across segments.
			XYLineAndShapeRenderer lightRen = new XYLineAndShapeRenderer(true, false);
			
			lightRen.setDrawSeriesLineAsPath(true);
			
			// lineData is the plot's dataset. Its series keys drive both the labels and the
			// styling below.
			XYPlot lightPlot = new XYPlot(lineData, hAxis, vAxis, lightRen);
			lightPlot.setNoDataMessage("Sorry, No Data Available.");
			
			getAnnotations(lineData, lightPlot);
			
			// The last argument turns the legend off; the regions are named by the text
			// annotations instead.
			JFreeChart chart = new JFreeChart("Deformation Mechanism Map", new Font(Font.DIALOG, Font.PLAIN, 20), lightPlot, false);
			
			ChartPanel chartPanel = new ChartPanel(chart);
			
			// Styles each series by its key. Creep, Diffusion and 46s get a thick blue dashed
			// line. Every other key is parsed as an integer: keys above 11 get a solid 3-pixel
			// blue line, and the rest get a thin gray line. For example, key "12" is blue and
			// thick, while key "-3" is gray and thin.
			for (int i = 0; i < lineData.getSeriesCount(); i++)
			{
				Color newColor;
				BasicStroke newStroke;
				Comparable obj = lineData.getSeries(i).getKey();
				if (obj == "Creep")
				{
					newColor = Color.BLUE;
					float dash[] = { 10.0f , 10.0f };
					newStroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
				}
				else if (obj == "Diffusion")
				{
					newColor = Color.BLUE;
					float dash[] = { 10.0f , 10.0f };
					newStroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
				}	
				else if (obj == "46s")
				{
					newColor = Color.BLUE;
					float dash[] = { 10.0f , 10.0f };
					newStroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
				}
				else // if contour
				{
					if (Integer.valueOf(obj.toString()) > 11)
					{
						newColor = Color.BLUE;
						newStroke = new BasicStroke(3.0f);
					}
					else
					{
						newColor = Color.GRAY;
						newStroke = new BasicStroke(1.0f);
					}
				}
				lightRen.setSeriesPaint(i, newColor);
				lightRen.setSeriesStroke(i, newStroke);
			}
			
			// Before the add, a count of one means only the Data tab exists. This map is therefore
			// the first, and delete becomes available.
			if (tabbedInputPanel.getTabCount() == 1)
			{
				deleteMapButton.setEnabled(true); //there will be at least one map
			}
			
			tabbedInputPanel.addTab(graphStr,chartPanel);
			// Brings the new map to the front at once.
			tabbedInputPanel.setSelectedIndex(tabbedInputPanel.indexOfTab(graphStr));
			
			chartPanel.setVisible(true);
		}
		
		/**
		 * Adds a text label for each region of the map, in data coordinates taken from the axis
		 * bounds and from chosen points of named series. indexOf looks each series up by key, so
		 * every key used below must exist in lineData.
		 */
		private void getAnnotations(Algorithm lineData, XYPlot plot)
		{
			Font requiredFont = new Font (Font.DIALOG,Font.BOLD, 18);
			Font requiredFontContour = new Font (Font.DIALOG,Font.ITALIC, 10);
			
			// hrange and vrange are axis widths used as offsets and positions. baseTemp is the
			// right end of the temperature axis, and baseStrength is the bottom of the stress
			// axis.
			double vrange = plot.getRangeAxis().getUpperBound() - plot.getRangeAxis().getLowerBound();
			double hrange = plot.getDomainAxis().getUpperBound() - plot.getDomainAxis().getLowerBound();
			double baseTemp = plot.getDomainAxis().getUpperBound();
			double baseStrength = plot.getRangeAxis().getLowerBound();
			
			/*
			 * Assuming ideal strength series exists.
			 * Assuming correct order: plasticity, power law, diffusion.
			 */
			
			// check to see if breakdown line is graphed
			boolean breakLineCheck = false;
			// A non-empty 46s series means the breakdown regime is plotted. In that case the
			// labels use series 26 and 67 in place of 24 and 47.
			if ( lineData.getSeries(lineData.indexOf("46s")).getItemCount() > 0 ) breakLineCheck = true;
			
			//place IDEAL SHEAR STRENGTH above the ideal strength line, a tenth of the way along it
			XYSeries ideal = lineData.getSeries(lineData.indexOf("12"));
			// In integer arithmetic, a series of 100 points gives index 10.
			XYDataItem idealCoord = ideal.getDataItem(ideal.getItemCount()/10);
			
			// The label sits 0.15 of the vertical span above that point. On a log axis this linear
			// offset looks larger or smaller depending on the point's height.
			XYTextAnnotation idealAnnotation = new XYTextAnnotation("IDEAL SHEAR STRENGTH", hrange/10., idealCoord.getY().doubleValue() + .15*vrange);
			plot.addAnnotation(idealAnnotation);
			
			//place PLASTICITY
			XYSeries smallPower = lineData.getSeries(lineData.indexOf("24"));
			
			if (breakLineCheck) smallPower = lineData.getSeries(lineData.indexOf("26"));
			int smallPowerCount = smallPower.getItemCount();
			
			XYDataItem plasticAnnotationCoord;
			// The last point of the small-power series gives the lower y for PLASTICITY, which is
			// placed at the geometric mean of that y and the ideal line's y. When the series is
			// empty, no label is drawn and the point (0, vrange) supplies the upper y for the
			// POWER-LAW CREEP label.
			if (smallPowerCount > 0)
			{		
				plasticAnnotationCoord = smallPower.getDataItem(smallPowerCount-1);
				
				XYTextAnnotation plasticAnnotation = new XYTextAnnotation("PLASTICITY", hrange /5., logAvg(idealCoord.getY().doubleValue(), plasticAnnotationCoord.getY().doubleValue()));
				plasticAnnotation.setFont(requiredFont);
				plot.addAnnotation(plasticAnnotation);
			}
			else plasticAnnotationCoord = new XYDataItem(0.,vrange);
			
			// place POWER-LAW CREEP
			XYSeries powerLaw = lineData.getSeries(lineData.indexOf("47"));
			if (breakLineCheck) powerLaw = lineData.getSeries(lineData.indexOf("67"));
			int powerLawCount = powerLaw.getItemCount();
			
			// The label is placed horizontally midway between the series' first x and the right
			// end of the axis. Vertically it sits at the geometric mean of the PLASTICITY
			// reference y and the series' last y.
			if (powerLawCount > 0)
			{
				XYDataItem powerLawCoord = powerLaw.getDataItem(powerLawCount-1);	
				
				XYTextAnnotation powerLawAnnotation = new XYTextAnnotation("POWER-LAW CREEP", 
						avg(powerLaw.getDataItem(0).getX().doubleValue(), baseTemp), 
						logAvg(plasticAnnotationCoord.getY().doubleValue(), powerLawCoord.getY().doubleValue()));
				powerLawAnnotation.setFont(requiredFont);
				plot.addAnnotation(powerLawAnnotation);
			}
			
			// BREAKDOWN goes at x = hrange/2, placed on the log scale midway between the first
			// points of series 26 and 46s.
			if (breakLineCheck)
			{
				// place BREAKDOWN
				XYSeries breakdown26 = lineData.getSeries(lineData.indexOf("26"));
				XYDataItem breakdown26Coord = breakdown26.getDataItem(0);
				
				XYSeries breakdown46 = lineData.getSeries(lineData.indexOf("46s"));
				XYDataItem breakdown46Coord = breakdown46.getDataItem(0);
				
				XYTextAnnotation breakdownAnnotation = new XYTextAnnotation("BREAKDOWN", hrange/2., logAvg(breakdown26Coord.getY().doubleValue(), breakdown46Coord.getY().doubleValue()));
				breakdownAnnotation.setFont(requiredFont);
				plot.addAnnotation(breakdownAnnotation);	
			}
			
			//places LOW TEMP CREEP and HIGH TEMP CREEP at 11/12 through the creep line
			XYSeries creep = lineData.getSeries(lineData.indexOf("Creep"));
			int creepCount = creep.getItemCount();
			
			if  (creepCount > 0)
			{
				// The index is 11/12 of the count in integer arithmetic, so 24 points give index
				// 22. The H.T. and L.T. labels sit hrange/15 to either side of that point.
				XYDataItem placeCreep = creep.getDataItem(creepCount*11/12);
				XYTextAnnotation creepHTAnnotation = new XYTextAnnotation("H.T. CREEP", placeCreep.getX().doubleValue()+hrange/15., placeCreep.getY().doubleValue());
				XYTextAnnotation creepLTAnnotation = new XYTextAnnotation("L.T. CREEP", placeCreep.getX().doubleValue()-hrange/15., placeCreep.getY().doubleValue());
				
				plot.addAnnotation(creepHTAnnotation);
				plot.addAnnotation(creepLTAnnotation);
			}
			
			//places DIFFUSIONAL FLOW, BOUNDARY DIFFUSION and LATTICE DIFFUSION
			
			XYSeries diffusion = lineData.getSeries(lineData.indexOf("Diffusion"));
			int diffusionCount = diffusion.getItemCount();
			
			XYSeries diffusionFlow = lineData.getSeries(lineData.indexOf("47"));
			if (breakLineCheck) diffusionFlow = lineData.getSeries(lineData.indexOf("67"));
			int diffusionFlowCount = diffusionFlow.getItemCount();
			
			// With both series present, DIFFUSIONAL FLOW goes at the geometric mean of the flow
			// series' last y and the bottom of the stress axis. The boundary and lattice labels
			// sit hrange/10 to either side of the Diffusion point a tenth of the way along it; 50
			// points give index 5.
			if (diffusionCount > 0 && diffusionFlowCount > 0)
			{
				XYDataItem flowCoord = diffusionFlow.getDataItem(diffusionFlowCount-1);
				XYDataItem boundaryCoord = diffusion.getDataItem(diffusionCount/2);
				XYTextAnnotation diffusionFlowAnnotation = new XYTextAnnotation("DIFFUSIONAL FLOW", hrange/2., logAvg(flowCoord.getY().doubleValue(),baseStrength));
				
				XYDataItem boundaryDiffusionCoord = diffusion.getDataItem(diffusionCount/10);
				XYTextAnnotation diffusionBoundaryAnnotation = new XYTextAnnotation("BOUNDARY DIFFUSION", boundaryDiffusionCoord.getX().doubleValue()-hrange/10., boundaryDiffusionCoord.getY().doubleValue());
				XYTextAnnotation diffusionLatticeAnnotation = new XYTextAnnotation("LATTICE DIFFUSION", boundaryDiffusionCoord.getX().doubleValue()+hrange/10., boundaryDiffusionCoord.getY().doubleValue());
				diffusionFlowAnnotation.setFont(requiredFont);
				plot.addAnnotation(diffusionFlowAnnotation);
				plot.addAnnotation(diffusionBoundaryAnnotation);
				plot.addAnnotation(diffusionLatticeAnnotation);
			}
			else if (diffusionFlowCount > 0)
			{
				XYDataItem flowCoord = diffusionFlow.getDataItem(diffusionFlowCount-1);
				XYTextAnnotation diffusionFlowAnnotation = new XYTextAnnotation("DIFFUSIONAL FLOW", hrange/2., (flowCoord.getY().doubleValue() + baseStrength)/2.);
				diffusionFlowAnnotation.setFont(requiredFont);
				plot.addAnnotation(diffusionFlowAnnotation);
			}
			
			/* places contour values at 9/10 through each line */
			int contours = lineData.getNumContours();
			// Contour series are keyed by integers from -15 up to contours-16. Each label shows
			// the key plus 5 as a power of ten, so key -15 reads 10^-10 and key 0 reads 10^5. The
			// label sits nine tenths of the way along the line, which is index 27 for 30 points.
			for(int i = -15; i < contours-15; i++)
			{
				XYSeries contourLine = lineData.getSeries(lineData.indexOf(Integer.toString(i)));
				XYDataItem placeContourValue = contourLine.getDataItem(contourLine.getItemCount()*9/10);
				XYTextAnnotation contourValueAnnotation = new XYTextAnnotation("10^" + Integer.toString(i+5), placeContourValue.getX().doubleValue(), placeContourValue.getY().doubleValue());
				contourValueAnnotation.setFont(requiredFontContour);
				plot.addAnnotation(contourValueAnnotation);
				
			}
		}
		
		private double avg(double a, double b)
		{
			return (a + b)/2.;
		}
		
		private double logAvg(double a, double b)
		{
			// Geometric mean, which is the midpoint on a log axis: logAvg(1e-4, 1e-2) = 10^((-4 +
			// -2)/2) = 1e-3. Both arguments must be positive for a finite result.
			return Math.pow(10, (Math.log10(a) + Math.log10(b))/2.);
		}
		


	} // end actionListener class

	private class SaveButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent ce)
		{
			// Only a map tab holds a chart; ChartPanel asks for the file and writes it as PNG.
			if (tabbedInputPanel.getSelectedComponent() instanceof ChartPanel)
			{
				try {
					((ChartPanel) tabbedInputPanel.getSelectedComponent()).doSaveAs();
				}
				catch (IOException e)
				{
					// doSaveAs throws IOException when writing the file fails. The message is
					// printed and the tab is left unchanged.
					System.err.println("IOException in SaveButtonListener: " + e.getMessage());
				}
			}
			else System.out.println("No map is selected to save");
		}
	} // end save button listener class
	
	private class DeleteButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent ce)
		{
			// Tab count 1 means only the Data tab is left. At 2, the removal leaves one tab, so
			// the button is disabled until a new map is created. The Data tab itself is never removed.
			if (tabbedInputPanel.getTabCount() > 1 && !(tabbedInputPanel.getSelectedComponent() instanceof ChartPanel))
			{
				System.out.println("No map is selected to delete");
				return;
			}
			switch(tabbedInputPanel.getTabCount())
			{
				case 1:
					// the only panel can't be deleted
					System.out.println("No maps exist to delete");
					break;
				case 2:
					//delete the last map
					tabbedInputPanel.removeTabAt(tabbedInputPanel.getSelectedIndex());
					deleteMapButton.setEnabled(false);
					break;
				default:
					tabbedInputPanel.removeTabAt(tabbedInputPanel.getSelectedIndex());
					break;
					
			}
			
		} //end actionPerformed
		
	} // end delete button listener class

	/**
	 * Built-in parameter set used when checkInputs is false. The values are held as static fields
	 * and copied into a shared array on request.
	 */
	private static class DefaultValues
	{
        /**
         * One array is shared by every call of getNickelValues. Each call rewrites all 18 entries
         * and returns the same array, so any change a caller makes to it is undone by the next
         * call.
         */
        private static double[] ArrayNickel = new double[18];

		/*This part is for the default value of Nickel
		 *
		 */

		private static double omegaNickel = 1.09E-29;
		private static double bNickel = 249.0E-12;
		private static double t_mNickel = 1726;
		private static double grainSizeNickel = 1.0E-4;
		private static double mu_0Nickel = 78900;
		private static double tempDepNickel = -0.64;
		private static double d_0vNickel = 1.9E-4;
		private static double q_vNickel = 284;
		private static double deltaD_0bNickel = 3.5E-15;
		private static double q_bNickel = 115;
		private static double a_cD_0cNickel = 3.1E-23;
		private static double q_cNickel = 170;
		private static double nNickel  = 4.6;
		private static double aNickel = 3E6;
		private static double alphaPrimeNickel = 0;
		private static double tauhatovermu_0Nickel = 6.3E-3;
		private static double gammadot_0Nickel = 1E6;
		private static double actEngNickel = 0.5;

        /**
         * The index order matches getInput, since both results go to the Algorithm constructor.
         * alphaPrime is 0 here, just as a blank alphaPrime field becomes "0".
         */
        public static double[] getNickelValues() {
            ArrayNickel[0] = omegaNickel;
            ArrayNickel[1] = bNickel;
            ArrayNickel[2] = t_mNickel;
            ArrayNickel[3] = grainSizeNickel;
            ArrayNickel[4] = mu_0Nickel;
            ArrayNickel[5] = tempDepNickel;
            ArrayNickel[6] = d_0vNickel;
            ArrayNickel[7] = q_vNickel;
            ArrayNickel[8] = deltaD_0bNickel;
            ArrayNickel[9] = q_bNickel;
            ArrayNickel[10] = a_cD_0cNickel;
            ArrayNickel[11] = q_cNickel;
            ArrayNickel[12] = nNickel;
            ArrayNickel[13] = aNickel;
            ArrayNickel[14] = alphaPrimeNickel;
            ArrayNickel[15] = tauhatovermu_0Nickel;
            ArrayNickel[16] = gammadot_0Nickel;
            ArrayNickel[17] = actEngNickel;

            return ArrayNickel;
        }
	} // end inner default values class
}
