package edu.soldelix.Defmech;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Calculates the strain rate and dominant deformation mechanism over a grid of
 * homologous temperature and normalized stress, and turns the results into the
 * series of a deformation mechanism map.
 */
public class Algorithm extends XYSeriesCollection {

	/**
	 * Y_MAX and Y_MIN must equal 10 raised to Y_MAX_E and Y_MIN_E.
	 */
	static final double X_MAX = 1, 			X_MIN = 0, // range for the X (T/TM) axis
						Y_MAX_E = -1, 		Y_MAX = 0.1, 	//i.e. 10^Y_MAX_E
						Y_MIN_E = -6,		Y_MIN = 1e-6; 	//i.e. 10^Y_MIN_E
	static final int T_LENGTH = 500; // number of indices in ranges for T/TM and relative stress ratio

	static final String CREEP = "Creep",
						DIFFUSION = "Diffusion",
						FOURSIXS = "46s";
	
	private int 		numContours;
	
	/**
	 * Field initializers run before the constructor body, so both axes exist when calc reads them.
	 */
	private double[] 	tT = linspace(X_MIN, X_MAX, T_LENGTH), // homologous temperature
						sigmu = logspace(Y_MIN_E, Y_MAX_E, T_LENGTH); // applied stress / shear modulus
	
	private double[][] 	ga_net = new double[T_LENGTH][],
						diffusion = new double[T_LENGTH][],
						creep = new double[T_LENGTH][];
	
	private int[][] 	ga_dom = new int[T_LENGTH][];
	
	//stress ratio at which the points of the 46s series are placed
	private double 		pLBDValue;
								
	public Algorithm(double[] userParams, MapType type) {
		// If userParams[14] is 0 this becomes infinity, and no stress ratio ever crosses it, so
		// the 46s series gets no points.
		pLBDValue = 1 / userParams[14];
		calc(userParams);
		// drawMap reads ga_dom, ga_net, creep and diffusion, so calc must run first.
		drawMap(type); // and place them in the series of this class
	}

	public void drawMap(MapType type) {
		// Clears the series so drawMap can run again with another MapType on the same grid from
		// calc without duplicating series.
		removeAllSeries(); 
		
		//Macro series
		XYSeries creep 				= new XYSeries(CREEP),
				 diffusion 			= new XYSeries(DIFFUSION),
				 boundaryLine46 	= new XYSeries(FOURSIXS);
		XYSeriesCollection contourGa 			= new XYSeriesCollection(),
				 		   LBDEntries 			= new XYSeriesCollection();
		
		//add the 7C2 = 21 boundary series
		// ga_dom values run 1 to 7, so these 21 series named "12" to "67" are all the names a
		// boundary lookup can produce; they are added before any other series.
		for (int iT = 1; iT <= 7; iT++)
			for (int jT = 1; jT <= 7; jT++)
				if (jT > iT) { //remove duplicate entries where iT=1 and jT=2 do the same thing as iT=2 and jT=1
					String seriesName = Integer.toString(iT) + Integer.toString(jT);
					addSeries(new XYSeries(seriesName));
				}
		
		this.addSeries(creep);
		this.addSeries(diffusion);
		// These two collections are still empty here, so no series are added for them.
		this.addSeries(contourGa);
		this.addSeries(LBDEntries);
		this.addSeries(boundaryLine46);
	
		// Fill the series with the (x,y) points of the contour maps.

		numContours = 0;

		if (type == MapType.THREE_DIMENSIONAL_PLOT) {
			make3DPlot();
		} else {
			for (int iT = 0; iT < T_LENGTH; iT++) {
				for (int jY = 0; jY < T_LENGTH; jY++) {
					
					double xValue, yValue;
					
					switch (type) {
						case T_SIG_MAP: 	  xValue = tT[iT];
											  yValue = sigmu[jY];
										      break;
						case T_GAMMA_MAP: 	  xValue = tT[iT];
											  yValue = ga_net[iT][jY];
											  break;
						case SIG_GAMMA_MAP:   xValue = sigmu[jY];
				  							  yValue = ga_net[iT][jY];
				  							  break;
					    default: 			  xValue = tT[iT];
											  yValue = sigmu[jY];
				  							  break;
					}
									
					addPointsToSeries(xValue, yValue, iT, jY);
				}
			}
		}
	}

	private void make3DPlot() {

		for (int iT = 0; iT < tT.length; iT++) {
			for (int jY = 0; jY < sigmu.length; jY++) {
			}
		}
	}

	// This is the meat of the Deformation Mechanism algorithm
	private void calc(double[] userParams) {
		final double kB = 1.3806503e-23; // Boltzmann constant
		final double R = 0.008314; // gas constant
		double[] ga_nets  = new double[7];
		double c = 0.06,
			   net_pl = 0, net_dp = 0, net_tw = 0;
		
		//declare all calculation arrays
		double[][] 	ga_pl = new double[T_LENGTH][], //step function
					ga_dp = new double[T_LENGTH][],
					ga_ndp = new double[T_LENGTH][],
					ga_td = new double[T_LENGTH][],
					ga_tw = new double[T_LENGTH][],
					ga_td2 = new double[T_LENGTH][],
					ga_pd = new double[T_LENGTH][];

		//array used to find minimum and maximum values
		double[] p_ga_pl = new double[2],
				 p_ga_dp = new double[3],
		         p_ga_tw = new double[2];
		
		//Load passed in parameters
		double omega = userParams[0],
		b = userParams[1],
		T_M = userParams[2],
		d_g = userParams[3], 
		mu_0 = userParams[4], 
		tempDep = userParams[5],
		D_0v = userParams[6], 
		Q_v = userParams[7], 
		deltaD_0b = userParams[8], 
		Q_b = userParams[9], 
		a_cD_0c = userParams[10], 
		Q_c = userParams[11],  
		n = userParams[12], 
		A = userParams[13],
		alphaPrime = userParams[14], 
		tauhatovermu_0 = userParams[15],
		gammadot_0 = userParams[16],
		deltaF = userParams[17];

		try {
			//pre-calculations to avoid re-calculation within the loop
			double ga_tdFactor = A * StrictMath.pow(StrictMath.sqrt(3.0), n + 1);
			double ga_td2Factor = (alphaPrime != 0) ? ga_tdFactor / StrictMath.pow(alphaPrime, n) : 0;
			double activationEnergy = deltaF * (mu_0 * (1 + 300 * tempDep / T_M)) * StrictMath.pow(b, 3.0);

			for (int iT = 0; iT < T_LENGTH; iT++) {

				ga_pl[iT] 	= new double[T_LENGTH];
				ga_dp[iT] 	= new double[T_LENGTH];
				ga_ndp[iT] 	= new double[T_LENGTH];
				ga_td[iT]	= new double[T_LENGTH];
				ga_tw[iT] 	= new double[T_LENGTH];
				ga_td2[iT]	= new double[T_LENGTH];
				ga_pd[iT]	= new double[T_LENGTH];
				ga_dom[iT]      = new int[T_LENGTH];
				ga_net[iT]	= new double[T_LENGTH];
				creep[iT]		= new double[T_LENGTH];
				diffusion[iT]	= new double[T_LENGTH];

				// tT[0] is 0, so the first row is evaluated at T = 0.
				double T = tT[iT] * T_M;
				
				double mu = mu_0 * (1 + tempDep * ((T - 300) / T_M)); //modulus at T
				double D_v = D_0v * StrictMath.exp(-Q_v / (R * T)); //diffusivities
				double deltaD_b = deltaD_0b * StrictMath.exp(-Q_b / (R * T));
				double a_cD_c = a_cD_0c * StrictMath.exp(-Q_c / (R * T));

				for (int jY = 0; jY < sigmu.length; jY++) {

					creep[iT][jY] = 0;
					diffusion[iT][jY] = 0;
					
					double sigma = sigmu[jY] * mu; //dimensional stress

					//1. this is a step function
					if (sigma >= c * mu) {
						// With positive mu this fires at sigmu >= c = 0.06, which is columns
						// 477 to 499 of the 500. ga_net is then infinite there.
						ga_pl[iT][jY] = Double.POSITIVE_INFINITY;
					} else if (sigma < c * mu) {
						ga_pl[iT][jY] = 0;
					}

					//2. exponential model, only used above half of tauhatovermu_0
					double x = -(activationEnergy / (kB * T)) * (1 - sigmu[jY] / tauhatovermu_0); //non-dimensional argument of exponential
					
					if (sigmu[jY] > tauhatovermu_0 / 2) {
						
						ga_dp[iT][jY]= gammadot_0 * StrictMath.exp(x);
						
					} else { //otherwise make zero and out of range
						
						ga_dp[iT][jY] = 0;
					}
					
					//3. power law and sinh models
					ga_ndp[iT][jY] = 0;
					
					double D_eff = D_v + 10 * a_cD_c / StrictMath.pow(b, 2.0) * StrictMath.pow(sigmu[jY], 2.0);
					
					// Indicator is 1 while the lattice term exceeds the core term, otherwise 2;
					// the CREEP series traces where it flips.
					if (D_v > 10 * a_cD_c / StrictMath.pow(b, 2.0) * StrictMath.pow(sigmu[jY], 2.0)) {
						
						creep[iT][jY] = 1.0; //set an indication parameter
						
					} else {
						
						creep[iT][jY] = 2.0;
					}
						
					
					if (sigmu[jY] < tauhatovermu_0 / 2) {
						
						ga_td[iT][jY] = D_eff * ga_tdFactor * mu * b / (kB * T) * StrictMath.pow(sigmu[jY], n);
						
					} else { //otherwise make zero and out of range
						
						ga_td[iT][jY] = 0;
					}

					if (alphaPrime != 0 && sigmu[jY] < tauhatovermu_0 / 2) {
						
						ga_td2[iT][jY] = ga_td2Factor * D_eff * mu * b / (kB * T) * StrictMath.pow(Math.sinh(alphaPrime * sigmu[jY]), n);
						
					} else {
						
						ga_td2[iT][jY] = 0;
					}
						
				
					//4. this model is never active
					if (false) {	
						
						ga_tw[iT][jY] = 5.0e-11 * sigmu[jY] * D_v * mu * b / (kB * T);
						
					} else {
						
						ga_tw[iT][jY] = 0;
					}

					//5. step between lattice and grain boundary diffusion
					if (D_v > Math.PI * deltaD_b / d_g) {
						
						diffusion[iT][jY] = 1.0; //set an indication parameter
						
					} else {
						
						diffusion[iT][jY] = 2.0;
					}

					//6. diffusional flow
					ga_pd[iT][jY] = 42 * sigma * omega / (kB * T * StrictMath.pow(d_g, 2.0)) * D_v
							+ 42 * sigma * omega / (kB * T * StrictMath.pow(d_g, 2.0)) * (Math.PI * deltaD_b / d_g);
					
					// Find the minimum of the step function and the exponential model
					p_ga_pl[0] = ga_pl[iT][jY];
					p_ga_pl[1] = ga_dp[iT][jY];
					// A zero ga_dp means the exponential model is out of range (sigmu <=
					// tauhatovermu_0 / 2), so the step value is used alone.
					if (p_ga_pl[1] != 0) net_pl = min(p_ga_pl);
					else if (p_ga_pl[1] == 0)	net_pl = p_ga_pl[0];
					else 						net_pl = 0;

					p_ga_dp[0] = net_pl;
					p_ga_dp[1] = ga_td[iT][jY];
					p_ga_dp[2] = ga_td2[iT][jY];
					net_dp = max(p_ga_dp);
					
					p_ga_tw[0] = ga_tw[iT][jY];
					p_ga_tw[1] = ga_pd[iT][jY];
					net_tw = max(p_ga_tw);

					//Tabulate the net strain rate as a function of T and sigma. iT and jY are the array indices
					ga_net[iT][jY] = ga_pl[iT][jY] + net_dp + net_tw; //summation

					//Tabulate the dominant deformation model as a function of T and sigma. iT and jY are the array indices
					ga_nets[0] = ga_pl[iT][jY];
					ga_nets[1] = ga_dp[iT][jY];
					ga_nets[2] = ga_ndp[iT][jY];
					ga_nets[3] = ga_td[iT][jY];
					ga_nets[4] = ga_tw[iT][jY];
					ga_nets[5] = ga_td2[iT][jY];
					ga_nets[6] = ga_pd[iT][jY];
					// maxIndex keeps the first index on ties, so a cell where every mechanism is 0
					// gets dominant mechanism 1.
					ga_dom[iT][jY] = maxIndex(ga_nets) + 1; //use 1-index scheme
				}
			}
		} catch (NullPointerException e) {
			System.out.println("Caught within calc--NullPointerException: " + e.getMessage());
		} catch (NoClassDefFoundError e) {
			System.out.println("Caught within calc--NoClassDefFoundError: " + e.getMessage());
		}
	}
	
	/**
	 * This method adds the points to each of the plot boundary lines as is defined by this algorithm.
	 * The basic rule is to check if the current point is different than the point previous during 
	 * iteration, and if so then add it to the appropriate line.
	 * 
	 * @param x - point's x value
	 * @param y - point's y value
	 * @param row - position in gamma matrix
	 * @param col - position in gamma matrix
	 */
	private void addPointsToSeries(double x, double y, int row, int col){
		/* Create boundary contours when the previous cell has a different value than the current cell.
		 * To keep things straight, series pairs are named with the smaller dominant mechanism first.
		 */
		if (col > 0) {
			// A contour boundary occurs if the dominant mechanism isn't equal to the value in the previous column.
			if (ga_dom[row][col] != ga_dom[row][col - 1]) {
				int iDominant = ga_dom[row][col];
				int jDominant = ga_dom[row][col - 1];
				// Series only exist with the smaller index first, so 6 next to 3 must become "36"
				// to be found.
				if (iDominant > jDominant) { // same effect, but drawing order is important
					int temp_iDominant = iDominant;
					iDominant = jDominant;
					jDominant = temp_iDominant;
				}
				// String concatenation, e.g. 3 and 6 give "36", not 9.
				String xSeriesBoundaryID = Integer.toString(iDominant) + Integer.toString(jDominant); // not a numerical value add
				if (indexOf(xSeriesBoundaryID) >= 0) {
					getSeries(indexOf(xSeriesBoundaryID)).add(x, y);
				}
			}
			// Points where the stress ratio crosses pLBDValue
			if (	((sigmu[col] < pLBDValue && sigmu[col-1] >= pLBDValue) ||
					 (sigmu[col] > pLBDValue && sigmu[col-1] <= pLBDValue))
					 && (ga_dom[row][col] == 4 || ga_dom[row][col] == 6)) {
				getSeries(indexOf(FOURSIXS)).add(x, y);
			}
			
			//skip contour lines of gamma rate that are too large or small to see
			int lo = (int) Math.log10(ga_net[row][col - 1]); 
			int hi = (int) Math.log10(ga_net[row][col]);
			// A contour point is added where the truncated log10 changes between neighbouring
			// columns, e.g. -7.3 and -6.8 give -7 and -6, so the point goes to series "-6".
			// Infinite or zero rates cast to Integer.MAX_VALUE or Integer.MIN_VALUE and fall
			// outside -15..-5.
			if ((lo != hi) && hi >= -15 && hi <= -5) {
				
				//Try to find already existing series or make a new one
				if (indexOf(Integer.toString(hi)) < 0) {
					// numContours counts only series created here, one per distinct exponent.
					addSeries(new XYSeries(Integer.toString(hi)));
					numContours++;
				}
				
				getSeries(indexOf(Integer.toString(hi))).add(x, y);
			}

			//Points where the creep indicator changes
			if (	((creep[row][col] == 2 && creep[row][col-1] == 1) ||
					 (creep[row][col] == 1 && creep[row][col-1] == 2))
					 && (ga_dom[row][col] == 4 || ga_dom[row][col] == 6)) {
				getSeries(indexOf(CREEP)).add(x, y);
			}
		}
		
		// Take care of contour boundaries that happen because of the 
		// change between lattice and grain boundary diffusion
		if (row > 0) {
			// Unlike the other boundaries, this compares with the previous row, i.e. along
			// temperature rather than stress.
			if (((diffusion[row][col] == 2.0 && diffusion[row-1][col] == 1.0) ||
			(diffusion[row][col] == 1.0 && diffusion[row-1][col] == 2.0))
			&& ga_dom[row][col] == 7) {
				getSeries(indexOf(DIFFUSION)).add(x, y);
			}
		}
	}

	/**
	 * Loops through an XYSeriesCollection and adds individual series to instance of XYSeriesCollection.
	 * 
	 * @param collection - collection whose series are added
	 */
	public void addSeries(XYSeriesCollection collection){
		// Adding an empty collection adds nothing.
		for (int i = 0, length = collection.getSeriesCount(); i < length; i++)
			addSeries(collection.getSeries(i));
	}

	/**
	 * Make an array of N = gridSize elements which range from start to end in even increments.
	 * 
	 * @param start - first value
	 * @param end	- last value
	 * @param gridSize	- number of elements to return
	 * @return - an array of N = gridSize elements which range from start to end in even increments.
	 */
	private double[] linspace(double start, double end, int gridSize) { 

		// Needs gridSize >= 2. For 500 points on [0, 1] the spacing is 1/499, about 0.002004.
		double spacing = (end - start) / (gridSize - 1); // closed interval [start, end]
		double[] retVal = new double[gridSize];
		
		for (int i = 0; i < gridSize; i++) // N gridpoints (equal length intervals between smallest and largest)
			retVal[i] = start + i * spacing;
		return retVal;
	}

	// gridSize values from 10^start to 10^end, evenly spaced in the exponent
	private double[] logspace(double start, double end, int gridSize) {

		// For exponents -6 to -1 over 500 points the step is 5/499, about 0.01002, giving 1e-6 up
		// to 0.1.
		double delta_x = (end - start) / (gridSize - 1); // see linspace

		double[] retVal = new double[gridSize];
		for (int i = 0; i < gridSize; i++)
			// N gridpoints (equal length intervals between smallest and largest exponent)
			retVal[i] = StrictMath.exp(StrictMath.log(10) * (start + i * delta_x));

		return retVal;
	}

	/**
	 * Get the number of gamma_net contour series added while drawing this chart.
	 * 
	 * @return - number of contour series
	 */
	public int getNumContours() {
		return numContours;
	}
	
	/**
	 * Get maximum value in array of doubles.
	 * 
	 * @param data
	 * @return - maximum value in data
	 */
	private double max(double[] data) {
		if (data.length == 0)
			return Double.MIN_VALUE;
		double maxVal = data[0];
		for (int i = 0; i < data.length; i++)
			if (data[i] > maxVal)
				maxVal = data[i];

		return maxVal;
	}

	/**
	 * Get position of maximum value in array of doubles.
	 * 
	 * @param src
	 * @return - position in array of maximum value
	 */
	private int maxIndex(double[] src) {
		if (src.length == 0)
			return Integer.MIN_VALUE;
		int retVal = 0;
		double maxVal = src[0];
		// The strict > keeps the earliest index among equal maxima, and a NaN after the first
		// element is never chosen.
		for (int i = 0; i < src.length; i++)
			if (src[i] > maxVal) {
				maxVal = src[i];
				retVal = i;
			}

		return retVal;
	}

	/**
	 * Get minimum value in array of doubles.
	 * 
	 * @param data
	 * @return - minimum value in data
	 */
	private double min(double[] data) {
		if (data.length == 0)
			return Double.MAX_VALUE;
		
		double minVal = data[0];
		for (int i = 0; i < data.length; i++)
			if (data[i] < minVal)
				minVal = data[i];
		
		return minVal;
	}
}
