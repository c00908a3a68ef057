/*
 * Runs the inherited anomaly-count test against MockPieDataset instances.
 */
package com.jalririx.tc.core.mining.test;

import org.jfree.data.general.Dataset;

public class TestPieAnomalyFinder extends AbstractAnomalyFinder {

    @Override
    protected Dataset getDataSet(int anomalyCount) {
    	return new MockPieDataset(anomalyCount);
    }

}
