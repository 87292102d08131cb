/*
 * Builds Algorithm maps from the README's nickel values and checks their XYSeries. One test checks
 * which boundary and contour series of the temperature-stress map hold points. The other redraws
 * one Algorithm as three map types and checks that the stress-rate map pairs each series' stresses
 * with its rates.
 */
package edu.soldelix.Defmech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.jfree.data.xy.XYSeries;
import org.junit.Test;

/**
 * The series of the map types for the nickel values of the README.
 */
public class AlgorithmTest {

	/** The nickel values, with alphaPrime set to the given value. */
	static double[] nickel(double alphaPrime) {
		double[] params = new double[DefmechTest.NICKEL.length];
		for (int i = 0; i < params.length; i++)
			params[i] = Double.valueOf(DefmechTest.NICKEL[i]);
		// Index 14 is alphaPrime in DefmechTest.FIELDS order, so only that value changes.
		params[14] = alphaPrime;
		return params;
	}

	/** The number of points of the series with that key. */
	static int count(Algorithm map, String key) {
		return map.getSeries(map.indexOf(key)).getItemCount();
	}

	/** The x (or else the y) values of the series, sorted. */
	static double[] sorted(XYSeries series, boolean x) {
		double[] values = new double[series.getItemCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = (x ? series.getX(i) : series.getY(i)).doubleValue();
		// Sorting compares the values as multisets, so the order in which points were added does
		// not matter.
		Arrays.sort(values);
		return values;
	}

	@Test
	public void temperatureStressMapHasBoundariesAndContours() {
		Algorithm map = new Algorithm(nickel(0), MapType.T_SIG_MAP);
		for (String key : new String[] { "12", "24", "47", "Creep", "Diffusion" })
			assertTrue(key, count(map, key) > 0);
		assertEquals(0, count(map, "46s"));
		// Contour keys run from -15 to -5, which gives 11 contours.
		assertEquals(11, map.getNumContours());
		for (int k = -15; k <= -5; k++)
			assertTrue("contour " + k, count(map, Integer.toString(k)) > 0);

		// Raising alphaPrime from 0 to 1000 must put points into "46s", "26" and "67", which stay
		// checked only here.
		Algorithm breakdown = new Algorithm(nickel(1000), MapType.T_SIG_MAP);
		for (String key : new String[] { "46s", "26", "67" })
			assertTrue(key, count(breakdown, key) > 0);
	}

	@Test
	public void stressRateMapTakesStressesAndRatesOfTheSameCells() {
		Algorithm map = new Algorithm(nickel(0), MapType.T_SIG_MAP);
		int seriesCount = map.getSeriesCount();
		double[][] stresses = new double[seriesCount][], rates = new double[seriesCount][];
		for (int i = 0; i < seriesCount; i++)
			stresses[i] = sorted(map.getSeries(i), false);
		// drawMap reuses the same Algorithm, so series i keeps its key across map types.
		map.drawMap(MapType.T_GAMMA_MAP);
		for (int i = 0; i < seriesCount; i++)
			rates[i] = sorted(map.getSeries(i), false);
		map.drawMap(MapType.SIG_GAMMA_MAP);
		assertEquals(seriesCount, map.getSeriesCount());
		for (int i = 0; i < seriesCount; i++) {
			XYSeries series = map.getSeries(i);
			// A tolerance of 0 demands exactly equal doubles.
			assertArrayEquals(series.getKey().toString(), stresses[i], sorted(series, true), 0);
			assertArrayEquals(series.getKey().toString(), rates[i], sorted(series, false), 0);
		}
	}
}
