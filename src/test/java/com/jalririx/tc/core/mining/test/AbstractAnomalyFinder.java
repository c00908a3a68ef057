/*
 * JUnit 3 base test: subclasses supply a dataset built for a given anomaly count, and the test
 * checks that the finder from AnomalyFinder.create reports exactly that many map keys.
 */
package com.jalririx.tc.core.mining.test;

import com.jalririx.tc.core.mining.AnomalyFinder;

import java.util.Map;

import junit.framework.TestCase;

import org.jfree.data.general.Dataset;

public abstract class AbstractAnomalyFinder extends TestCase {

	protected abstract Dataset getDataSet(int anomalyCount);
	
	/**
	 * Being private and taking an argument, JUnit 3 does not run this method on its own.
	 */
	private void testNAnomalies(int count) {
		AnomalyFinder aScan = AnomalyFinder.create(getDataSet(count));
		assertNotNull(aScan);

		Map map = aScan.findAnomalies();
		assertNotNull(map);
		
		// Counts every key whatever its Boolean value.
		assertEquals(count + " anomalies in data set", count, map.keySet().size());
	}
	
	public void testAnomalyFinding() {
		
		testNAnomalies(0);
		testNAnomalies(1);
		testNAnomalies(10);
		testNAnomalies(100);
	}
}
