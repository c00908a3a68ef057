/*
 * Runs the inherited anomaly-count test against MockCategoryDataset instances.
 */
package com.jalririx.tc.core.mining.test;

import org.jfree.data.general.Dataset;

public class TestCategoryAnomalyFinder extends AbstractAnomalyFinder {

    @Override
    protected Dataset getDataSet(int anomalyCount) {
    	return new MockCategoryDataset(anomalyCount);
    }
}
